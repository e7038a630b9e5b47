/*
 * Finishes the search-bar flip that MainController.toggleSearchBar started, once the outgoing
 * animation ends. It settles visibility, focus, the keyboard and searchActive, then resets
 * animState to 0 so that another toggle can start.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class SearchAnimationListener implements Animation.AnimationListener {
	
	final MainController host;
	
	SearchAnimationListener(MainController host) {
		this.host = host;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// State 1 means the search bar was closing; any other state is treated as opening.
		if (host.animState == 1) {
			// Keyboard calls are wrapped because getCurrentFocus can return null; any failure is
			// swallowed and the bars are still switched.
			try {
				InputMethodManager im = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(host.activity.getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}

			host.searchBar.setVisibility(View.GONE);
			host.titleBar.setVisibility(View.VISIBLE);
			host.titleBar.bringToFront();
			host.searchActive = false;
			host.onSearchClosed();
			host.searchEdit.setEnabled(false);
			
		} else {
			host.titleBar.setVisibility(View.GONE);
			host.searchBar.setVisibility(View.VISIBLE);
			host.searchBar.bringToFront();
			host.searchEdit.requestFocus();
			try {
				InputMethodManager im = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(host.searchEdit, 0);				
			} catch (Exception e) {
			}
			host.searchActive = true;
		}
		
		host.animState = 0;
	}
	
}
