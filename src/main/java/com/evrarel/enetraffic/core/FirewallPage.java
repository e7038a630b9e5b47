/*
 * Drives the firewall screen: it binds the app list and control buttons, reacts to clicks,
 * checkbox toggles and search, and hands rule work to a TaskRunner. Rule changes go through
 * applyRules or deleteRules, which each show a ProgressDialog and start ApplyRulesTask or
 * PurgeRulesTask with a handler bound to that dialog. The app list comes from
 * FirewallApi.applications; when that is null, LoadAppsTask is submitted instead, and
 * handleMessage ids 0 to 2 show a loading dialog, refresh the list, or report failure and close
 * the activity. The fields set in initContent (taskRunner, buttons, stateText, appsList) must be
 * in place before onStart, the click handlers or applyRules run, or those calls hit null.
 */
package com.evrarel.enetraffic.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.eframe.ButtonItem;
import com.evrarel.eframe.MainController;
import com.evrarel.eframe.PopupMenu;
import com.evrarel.eframe.TaskRunner;
import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.activity.HelpActivity;
import com.evrarel.enetraffic.activity.SettingActivity;
import com.evrarel.enetraffic.data.FlowUtils;
import com.googlecode.droidwall.AppEntry;
import com.googlecode.droidwall.FirewallApi;

import java.util.Arrays;

/**
 * Main UI for the firewall.
 *
 */
public class FirewallPage extends MainController implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Holds BlockMode ("blacklist" or "whitelist"), read by sortApps and onCheckedChanged;
	 * migratePreferences fills it in and removes old keys.
	 */
	SharedPreferences prefs = activity.getSharedPreferences("DroidWallPrefs", Context.MODE_PRIVATE);
	
	// Controls
	Dialog progressDialog = null;
	ListView appsList = null;
	TextView stateText = null;
	Button sortButton = null;
	Button switchButton = null;
	Button enableAllButton = null;
	Button disableAllButton = null;
	/**
	 * Rebuilt on every sort-button click; WifiAllowClickListener reaches it to change one item's
	 * icon.
	 */
	PopupMenu menu = null;
	
	// Other
	TaskRunner taskRunner = null;
	/**
	 * Replaced by refreshAppList when the list is reloaded; WifiAllowClickListener re-sorts its
	 * rules array in place and redraws it.
	 */
	AppListAdapter adapter = null;
	
	/**
	 * The current filtered list, sorted in place by sortApps before it is given to a new adapter.
	 */
	AppEntry[] apps = null;
	/**
	 * Filter passed to FirewallApi.getApps and LoadAppsTask; reset to empty when the search bar
	 * closes.
	 */
	String searchText = "";
	
	/**
	 * onCheckedChanged acts only while this is true and clears it on first use, so each arming
	 * lets one change through and the revert setChecked calls that follow are ignored.
	 */
	boolean ignoreCheckChange = false;
	/**
	 * Set by a checkbox change so the next refreshAppList keeps the existing adapter, whose entry
	 * was already changed in place; refreshAppList clears it again.
	 */
	boolean needsRefresh = false;
	
	/**
	 * Lets onSearch ignore its first call; onStart also clears it.
	 */
	public boolean firstLoad = true;
	
	/**
	 * Selects the comparator in sortApps (0 name, 1 reverse name, 2 flow ascending, 3 flow
	 * descending) and the sort button label at the same index; the default 3 sorts by flow,
	 * largest first.
	 */
	int sortMode = 3;
	
	ButtonItem sortByNameItem;
	ButtonItem sortByFlowItem;
	
	ButtonItem mobileAllowItem;
	ButtonItem wifiAllowItem;
	
	/**
	 * Sort the apps in the list according to the selected preference category.
	 */
	void sortApps(AppEntry[] apps) {
		try {
			String[] rulesTypes = activity.getResources().getStringArray(R.array.sort_mode);
			String skey = prefs.getString("BlockMode", "blacklist");
			switch (sortMode) {
				case 0:
					Arrays.sort(apps, FlowUtils.createNameComparator(skey));
					break;
				case 1:
					Arrays.sort(apps, FlowUtils.createReverseNameComparator(skey));
					break;
				case 2:
					Arrays.sort(apps, FlowUtils.createFlowAscComparator(skey));
					break;
				case 3:
					Arrays.sort(apps, FlowUtils.createFlowDescComparator(skey));
					break;
			}
			
			// The label comes from the same index as the switch, so the order of R.array.sort_mode
			// must match the case numbers.
			sortButton.setText(rulesTypes[sortMode]);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Handle the firewall mode. Possible modes: whitelist, blacklist
	 * 
	 * @param blacklist true for blacklist, false for whitelist
	 */
	private void setBlockMode(boolean blacklist) {
        // Same guard as the switch button and the checkboxes: below Froyo only an alert is shown
        // and nothing changes.
        if(FlowUtils.sdkVersion < Build.VERSION_CODES.FROYO)
        {
            FirewallApi.alert(activity, activity.getString(R.string.only_support_sdk));
            return;
        }
		
        if (!FirewallApi.hasRootAccess(activity, true))
            return;
        
        // searchActive is cleared before the bar is toggled because handleMessage skips
        // refreshAppList while it is true.
        if(searchActive) {
        	searchActive = false;
        	toggleSearchBar();
        }
        
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString("BlockMode", blacklist ? "blacklist" : "whitelist");
		// commit finishes the write before returning, so the new BlockMode is stored before
		// applyRules starts its task.
		edit.commit();
		
		// 强制重新加载规则
		applyRules(true);
	}
	

	/**
	 * Only id 0 builds a dialog, the loading one; any other id yields null, which showProgress and
	 * dismissProgress treat as nothing to do.
	 */
	private Dialog createDialog(int id) {
		ProgressDialog dialog;

		switch(id) {
			case 0:
				dialog = new ProgressDialog(activity);
				dialog.setTitle(R.string.loading_data_title);
				dialog.setIcon(R.drawable.domo_logo);
				dialog.setMessage(activity.getString(R.string.loading_firewall_data_msg));
				break;

			default:
				dialog = null;
		}

		return dialog;
	}

	
	/**
	 * Apply or save the rules in the background while a progress dialog is shown.
	 */
	private void applyRules(boolean applyNow) {
		// The dialog text depends on the current state: with the firewall on the rules are
		// applied, with it off they are only saved.
		final Resources res = activity.getResources();
		final boolean enabled = FirewallApi.isEnabled(activity);
		
		final ProgressDialog progress = ProgressDialog.show(activity, res.getString(R.string.working), res.getString(enabled ? R.string.applying_rules : R.string.saving_rules), true);
		// A new handler per call owns only this dialog, so overlapping calls each dismiss their
		// own.
		final Handler mHandler = new DismissProgressHandler(this, progress);

		// enabled and applyNow are passed to ApplyRulesTask unchanged.
		taskRunner.execute(new ApplyRulesTask(this, enabled, applyNow, mHandler));
		
	}

	/**
	 * Update the switch button and the state label from the firewall status.
	 */
	final void updateFirewallState() {
		
		// The state is read on every call rather than cached, so the button and label follow
		// toggleFirewall.
		final boolean enabled = FirewallApi.isEnabled(activity);
		if(enabled) {
			switchButton.setText(R.string.firewall_on);
			switchButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.firewall_on, 0, 0);
			stateText.setText(R.string.state_on);
			stateText.setTextColor(Color.GREEN);
		}
		else {
			switchButton.setText(R.string.firewall_off);
			switchButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.firewall_off, 0, 0);
			stateText.setText(R.string.state_off);
			stateText.setTextColor(Color.WHITE);
		}
		
	}
	
	/**
	 * Load the list of applications with its respective properties (checkboxes status)
	 */
	private void refreshAppList() {
		// A null application list is built in the background by LoadAppsTask instead of here.
		if (FirewallApi.applications != null) {
			// A fresh list is fetched and sorted when there is no adapter yet or no checkbox edit
			// is pending; after an edit the current adapter is kept, and the flag is cleared so
			// the next call reloads.
			if (adapter == null || !needsRefresh) {
				apps = FirewallApi.getApps(activity, searchText);
				sortApps(apps);
				
				adapter = new AppListAdapter(this, activity, R.layout.ent_firewall_apps_item, apps);
				appsList.setAdapter(adapter);
			} 
			
			needsRefresh = false;
		} 
		else {
			taskRunner.submit(new LoadAppsTask(this, searchText));
		}
	}

	private void showProgress() {
		dismissProgress();
		if (progressDialog != null) {
			// Exceptions from show, such as a window that is already gone, are swallowed.
			try {
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}
	
	private void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Sets BlockMode to blacklist when missing or empty and deletes the AllowedUids and Interfaces
	 * keys; it commits only when something changed, so a second run writes nothing.
	 */
	private void migratePreferences() {
		// 迁移配置
		SharedPreferences.Editor edit = prefs.edit();
		boolean changed = false;

		String skey = prefs.getString("BlockMode", "");
		if (skey.length() == 0) {
			changed = true;
			edit.putString("BlockMode", "blacklist");
		}
		
		if (prefs.contains("AllowedUids")) {
			changed = true;
			edit.remove("AllowedUids");
		}
		
		if (prefs.contains("Interfaces")) {
			changed = true;
			edit.remove("Interfaces");
		}
		
		if (changed)
			edit.commit();
	}
	
	/**
	 * Switch the firewall on or off.
	 */
	final void toggleFirewall() {
		// setEnabled runs before applyRules, which reads isEnabled to pick its dialog message.
		final boolean newStatus = !(FirewallApi.isEnabled(activity));
		
		FlowUtils.log("Changing enabled status to: " + newStatus);
		FirewallApi.setEnabled(activity, newStatus);
		if (newStatus) {
			applyRules(false);
		} else {
			deleteRules();
		}
	}

	/**
	 * Mirrors applyRules but runs PurgeRulesTask with a DismissPurgeProgressHandler bound to its
	 * dialog.
	 */
	private void deleteRules() {
		final Resources res = activity.getResources();
		final ProgressDialog progress = ProgressDialog.show(activity, res.getString(R.string.working), res.getString(R.string.deleting_rules), true);
		final Handler handler = new DismissPurgeProgressHandler(this, progress);
		taskRunner.execute(new PurgeRulesTask(this, handler));
	}
	
	/**
	 * Rebuilt on every menu open so the two allow icons match the current FlowUtils flags.
	 */
	private void createSortItems() {
		sortByNameItem = createLabeledItem(R.string.sort_by_name, new NameSortToggleListener(this));
		sortByFlowItem = createLabeledItem(R.string.sort_by_flow, new FlowSortToggleListener(this));
		
		mobileAllowItem = createLabeledIconItem(R.string.net_allow_front, 
			FlowUtils.netAllowFront ? R.drawable.net_allow_yes : R.drawable.net_allow_no, 
				new NetAllowToggleListener(this));
		
		wifiAllowItem = createLabeledIconItem(R.string.wifi_allow_front, 
			FlowUtils.wifiAllowFront ? R.drawable.net_allow_yes : R.drawable.net_allow_no, 
				new WifiAllowClickListener(this));
	}
	
	private void showSortMenu() {
		
		createSortItems();
		
		// The add order sets each item's position; WifiAllowClickListener refers to its item by
		// index 3, so reordering these lines must keep that in step.
		menu = new PopupMenu(sortButton);
        menu.add(sortByFlowItem);
        menu.add(sortByNameItem);
        menu.add(mobileAllowItem);
        menu.add(wifiAllowItem);
        menu.show();
		
	}
	
	public FirewallPage(Activity activity) {
		super(activity);
	}
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void initContent() {
		this.searchEnabled = true;
		this.updateEnabled = false;
		this.settingEnabled 	= false;
		this.titleIconRes = R.drawable.firewall_down;
		this.titleResId = R.string.firewall_name;
		this.titleArrowEnabled = true;
		
		activity.setContentView(R.layout.ent_firewall_page);
		
		FlowUtils.loadSettings(activity);
		
		// Created before anything submits work, such as refreshAppList in onStart or the rule
		// tasks.
		taskRunner = new TaskRunner(3);
		
		initViews();
		
		// Migrate old preferences
		migratePreferences();
		
		FirewallApi.initialize(activity, true);
		
		// onStart looks this up again if it is still null.
		appsList = (ListView) activity.findViewById(R.id.ent_firewall_page_apps_list);

		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View footer = inflater.inflate(R.layout.domo_footer, null);
		// The footer is added before any adapter is set on the list.
		appsList.addFooterView(footer);
		appsList.setFooterDividersEnabled(false);
		
		stateText = (TextView)activity.findViewById(R.id.ent_firewall_page_firewall_state);
		sortButton = (Button)activity.findViewById(R.id.ent_firewall_page_sort_btn);
		
		enableAllButton = (Button)activity.findViewById(R.id.ent_firewall_page_firewall_enable_all);
		disableAllButton = (Button)activity.findViewById(R.id.ent_firewall_page_firewall_disable_all);
		switchButton = (Button)activity.findViewById(R.id.ent_firewall_page_firewall_switch_btn);
		
		// All four buttons are dispatched to onViewClicked.
		sortButton.setOnClickListener(this);
		enableAllButton.setOnClickListener(this);
		disableAllButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		
		updateFirewallState();
		
    	searchText = "";
    	
        // Paired with unregisterReceiver in onDestroy; registering here without that release would
        // leave the receiver attached.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.googlecode.droidwall.intent.action.STATUS_CHANGED");
        activity.registerReceiver(statusReceiver, filter);
        
        // banner
        com.evrarel.ads.AdBanner.show(activity, "YOUR_AD_ID");
	}
	
	@Override
	public void onViewClicked(View view) {
		if(view == sortButton) {
			showSortMenu();
		}
		else if(view == switchButton) {
			
            if(FlowUtils.sdkVersion < Build.VERSION_CODES.FROYO)
            {
                FirewallApi.alert(activity, activity.getString(R.string.only_support_sdk));
                return;
            }
            
            if (!FirewallApi.hasRootAccess(activity, true))
                return;
			
			// Turning off is immediate; turning on first shows a confirmation whose button calls
			// toggleFirewall through OpenFirewallClickListener.
			if (FirewallApi.isEnabled(activity)) {
				toggleFirewall();
			} else {
				new AlertDialog.Builder(activity).setIcon(R.drawable.domo_logo)
				.setTitle(activity.getString(R.string.open_firewall))
				.setMessage(activity.getString(R.string.open_firewall_summary))
				.setNegativeButton(android.R.string.ok, new OpenFirewallClickListener(this)).create().show();
			}
			
		}
		else if(view == enableAllButton) {
			// true selects blacklist mode, false whitelist mode.
			setBlockMode(true);
		}
		else if(view == disableAllButton) {
			setBlockMode(false);
		}
		
	}
	
	@Override
	public void onSearch(String searchText) {
    	this.searchText = searchText;
    	// The first search callback only clears firstLoad; later ones reload the filtered list.
    	if(firstLoad)
    		firstLoad = false;
    	else
    		refreshAppList();
	}
	
	@Override
	public void onSearchClosed() {
    	// Clearing the filter and reloading shows the full list again.
    	this.searchText = "";
    	refreshAppList();
	}
	
	@Override
	public void handleMessage(int msgId, Message msg) {
		// Id 0 shows the loading dialog, 1 refreshes the list and hides it, 2 reports failure.
		switch (msgId) {
		case 0:
			progressDialog = createDialog(0);
			showProgress();
			break;
		case 1:
			// While a search is active the list is not rebuilt here.
			if (!this.searchActive)
				refreshAppList();
			dismissProgress();
			break;
		case 2:
			FlowUtils.showMessage(activity, R.string.data_refresh_failed);
			// A failed load closes the whole activity after the message.
			activity.finish();
			break;
		}
	}
	
	@Override
	public void showHelp() {
		Intent mIntent = new Intent(activity, HelpActivity.class);
		mIntent.putExtra("help_id", R.array.help_content_firewall);
		activity.startActivity(mIntent);
	}
	
	@Override
	public void showSettings() {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if(appsList == null)
			appsList = (ListView) activity.findViewById(R.id.ent_firewall_page_apps_list);
		
		updateFirewallState();
		// Either rebuilds the list from FirewallApi.applications or submits LoadAppsTask when that
		// is null.
		refreshAppList();
		
		firstLoad = false;
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
        activity.unregisterReceiver(statusReceiver);
        
		// Clearing the static list makes the next page start reload it through LoadAppsTask.
		FirewallApi.applications = null;
		appsList.setAdapter(null);
		
		taskRunner.close();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FlowUtils.log("isChecked:"+isChecked+"-"+ignoreCheckChange);
		// The row's AppEntry travels as the button's tag.
		final AppEntry app = (AppEntry) buttonView.getTag();
		if (app != null && ignoreCheckChange) {
			ignoreCheckChange = false;
			
			if(FlowUtils.sdkVersion < Build.VERSION_CODES.FROYO) {
				FirewallApi.alert(activity, activity.getString(R.string.only_support_sdk));
				// The flag is already cleared, so the callback from this revert is ignored and the
				// box returns to its old state.
				buttonView.setChecked(!isChecked);
				adapter.notifyDataSetChanged();
				return;
			}
            if (!FirewallApi.hasRootAccess(activity, true)) {
				buttonView.setChecked(!isChecked);
				adapter.notifyDataSetChanged();
				return;
			}
			
			String skey = prefs.getString("BlockMode", "blacklist");
			
			// In blacklist mode a checked box means blocked, so allowed is the inverse; in
			// whitelist mode checked means allowed. For example, blacklist with the Wi-Fi box
			// checked sets wifiAllowed to false.
			switch(buttonView.getId()) {
			case R.id.ent_firewall_apps_item_wifi_switch:
				needsRefresh = true;
				if(skey.equals("blacklist"))
					app.wifiAllowed = !isChecked;
				else
					app.wifiAllowed = isChecked;
				applyRules(false);
				break;
			case R.id.ent_firewall_apps_item_3g_switch:
				needsRefresh = true;
				if(skey.equals("blacklist"))
					app.mobileAllowed = !isChecked;
				else
					app.mobileAllowed = isChecked;
				applyRules(false);
				break;
			}
		}
	}
	
	
	/**
	 * Broadcast receiver for firewall status changes.
	 */
	private BroadcastReceiver statusReceiver = new StatusReceiver(this);
}
