/*
 * Binds an array of AppEntry objects to firewall list rows and sends touches on each row's two
 * switches back to the owning FirewallPage. getView reuses rows through an AppViewHolder kept in
 * the view tag. It reads the host's BlockMode preference to decide what a checked switch means,
 * and fills the row from the entry's first app. The host listens for every switch's checked
 * changes and owns the ignoreCheckChange flag that onTouch sets.
 */
package com.evrarel.enetraffic.core;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.data.FlowUtils;
import com.googlecode.droidwall.AppEntry;

class AppListAdapter extends ArrayAdapter implements View.OnTouchListener {
	
	final FirewallPage host;
	/**
	 * This is the same array passed to the superclass. getView indexes it by position, so
	 * reordering its elements changes what the rows show once the adapter is notified.
	 */
	AppEntry[] rules;
	LayoutInflater inflater = null;

	public AppListAdapter(FirewallPage host, Context context, int textViewResourceId,
			AppEntry[] objects) {
		super(context, textViewResourceId, objects);
		this.host = host;
		rules = objects;	
		this.inflater = LayoutInflater.from(host.activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppViewHolder itemViewHolder;
		View view = convertView;
		CheckBox threeGSwitch, wifiSwitch;
        
        // A null convertView means a new row: it is inflated, its child views are cached in a
        // holder and its listeners are wired once. A recycled row skips all of this and reuses the
        // holder from its tag.
        if (convertView == null) {
        	
			view = inflater.inflate(R.layout.ent_firewall_apps_item, parent, false);
			
			itemViewHolder = new AppViewHolder(this);
			itemViewHolder.threeGSwitch = (CheckBox) view.findViewById(R.id.ent_firewall_apps_item_3g_switch);
			itemViewHolder.wifiSwitch = (CheckBox) view.findViewById(R.id.ent_firewall_apps_item_wifi_switch);
			itemViewHolder.appIcon = (ImageView) view.findViewById(R.id.etraffic_firewall_apps_item_app_icon);
			itemViewHolder.appName = (TextView) view.findViewById(R.id.etraffic_firewall_apps_item_app_name);
			itemViewHolder.rcvFlow = (TextView) view.findViewById(R.id.etraffic_firewall_apps_item_rcv_flow);
			itemViewHolder.sndFlow = (TextView) view.findViewById(R.id.etraffic_firewall_apps_item_snd_flow);
			itemViewHolder.subItemsLayout = (LinearLayout) view.findViewById(R.id.list_item_group);
			itemViewHolder.subScroll = (HorizontalScrollView) view.findViewById(R.id.list_item_scroll);
			
			itemViewHolder.wifiSwitch.setOnTouchListener(this);
			itemViewHolder.threeGSwitch.setOnTouchListener(this);
			itemViewHolder.threeGSwitch.setOnCheckedChangeListener(host);
			itemViewHolder.wifiSwitch.setOnCheckedChangeListener(host);

			view.setTag(itemViewHolder);
		} else {

			itemViewHolder = (AppViewHolder) view.getTag();
		}
		
		AppEntry app = rules[position];
		
		threeGSwitch = itemViewHolder.threeGSwitch;
		wifiSwitch = itemViewHolder.wifiSwitch;
		
		// Tags are updated before setChecked below. A checked-change callback fired while a
		// recycled row is rebound therefore sees the entry now shown, not the previous one.
		threeGSwitch.setTag(app);
		wifiSwitch.setTag(app);	
		
		// Set switch states for the current block mode
		
		String mode = host.prefs.getString("BlockMode", "blacklist");
		// In whitelist mode a checked switch means the network is allowed; in blacklist mode, the
		// default, it means blocked. Any other stored value leaves a recycled row's switches as
		// they were.
		if (mode.equals("whitelist")) {
			threeGSwitch.setChecked(app.mobileAllowed);
			wifiSwitch.setChecked(app.wifiAllowed);
		} else if (mode.equals("blacklist")) {
			threeGSwitch.setChecked(! app.mobileAllowed);
			wifiSwitch.setChecked(! app.wifiAllowed);
		}
		
		// Set app icon and name
		
		itemViewHolder.appIcon.setImageDrawable(app.apps[0].icon);
		itemViewHolder.appName.setText(app.apps[0].name);
		
		// Set app flow text
		itemViewHolder.rcvFlow.setText(host.activity.getString(R.string.flow_rcv) + " " + Formatter.formatFileSize(host.activity, app.apps[0].received));
		itemViewHolder.sndFlow.setText(host.activity.getString(R.string.flow_snd) + " " + Formatter.formatFileSize(host.activity, app.apps[0].sent));
		
		// An entry grouping several apps lists every one of them, the first included, in a
		// horizontal strip; for example, three apps give three sub-views.
		if (app.apps.length > 1) {
			
			// A recycled row may still hold the previous entry's sub-views, so the strip is
			// cleared before it is refilled.
			itemViewHolder.subItemsLayout.removeAllViews();
			
			for (int i=0; i<app.apps.length; i++) {
				
				LinearLayout subView = (LinearLayout) inflater.inflate(R.layout.list_item_sub, null);
				ImageView subIcon = (ImageView) subView.findViewById(R.id.list_item_sub_icon);
				TextView subName = (TextView) subView.findViewById(R.id.list_item_sub_name);
				
				subIcon.setImageDrawable(app.apps[i].icon);
				subName.setText(app.apps[i].name);
				itemViewHolder.subItemsLayout.addView(subView);
			}
			
			itemViewHolder.subScroll.setVisibility(View.VISIBLE);
		}
		else
		{
			// Single-app rows only hide the strip, so sub-views left from an earlier binding stay
			// attached but unseen.
			itemViewHolder.subScroll.setVisibility(View.GONE);
		}
		
    	return view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			FlowUtils.log("ACTION_down");
			break;
		case MotionEvent.ACTION_MOVE:
			FlowUtils.log("ACTION_move");
			break;
		case MotionEvent.ACTION_UP:
			FlowUtils.log("ACTION_up");
			host.ignoreCheckChange = true;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			FlowUtils.log("ACTION_outside");
			break;
		case MotionEvent.ACTION_CANCEL:
			FlowUtils.log("ACTION_CANCEL");
			host.ignoreCheckChange = false;
			break;
		}
		
		// Returning false leaves the event unconsumed, so the checkbox still handles the touch
		// itself.
		return false;
	}
}
