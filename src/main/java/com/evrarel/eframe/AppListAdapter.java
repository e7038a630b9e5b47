/*
 * Binds the AppBean array held by an AppListFragment to list rows, one app per row with its title,
 * text and icon. The adapter reads fragment.apps and fragment.context directly, so the fragment
 * must have run onCreate and onCreateView before the list asks for rows.
 */
package com.evrarel.eframe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.enetraffic.R;
import com.evrarel.frame.imageloader.ImageLoader;

public class AppListAdapter extends BaseAdapter {
	
	final AppListFragment fragment;
	ImageLoader imageLoader = ImageLoader.create();
	
	public AppListAdapter(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.apps.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		AppViewHolder holder;
		// A null view means there is no row to recycle, so the layout is inflated and its children
		// are looked up once into a holder kept as the view's tag; recycled rows reuse that
		// holder.
		if (view == null) {
			view = LayoutInflater.from(fragment.context).inflate(R.layout.domarket_list_item, null);
			holder = new AppViewHolder(this);
			holder.icon = (ImageView) view.findViewById(android.R.id.icon);
			holder.titleView = (TextView) view.findViewById(android.R.id.title);
			holder.summaryView = (TextView) view.findViewById(android.R.id.summary);
			holder.contentView = (TextView) view.findViewById(android.R.id.content);
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) view.getTag();
		}
		
		AppBean app = fragment.apps[position];
		holder.titleView.setText(app.title);
		holder.contentView.setText(app.summary);
		// The tag records which URL this ImageView now belongs to, and it is set before the loader
		// is asked to fill the icon.
		holder.icon.setTag(app.iconUrl);
		imageLoader.display(holder.icon, app.iconUrl, null);
		// Even positions get the double background and odd ones the single, e.g. 0 and 2 double, 1
		// and 3 single.
		int bgId = (position % 2 == 0) ? R.drawable.domarket_list_item_double_bg : R.drawable.domarket_list_item_single_bg;
		view.setBackgroundResource(bgId);
		
		return view;
	}
	
}
