package com.evrarel.eframe;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of a PopupMenu: a title, an optional icon and the listener it runs.
 */
public class ButtonItem {

	String title;
	Drawable icon;
	View.OnClickListener listener;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
