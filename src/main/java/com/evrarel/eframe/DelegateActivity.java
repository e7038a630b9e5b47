/*
 * Forwards this activity's lifecycle and key events to the MainController in controller, which
 * must be assigned before the first callback because each callback dereferences it. Stopping calls
 * reach the controller before super; starting calls reach it after super.
 */
package com.evrarel.eframe;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

public class DelegateActivity extends Activity {

	public MainController controller;

	/**
	 * onConfigurationChanged
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		controller.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy() {
		controller.onDestroy();
		super.onDestroy();
	}

	/**
	 * onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called, so keys the controller leaves unhandled return false
		// here.
		return controller.handleKeyDown(keyCode, event);
	}

	/**
	 * onPause
	 */
	@Override
	public void onPause() {
		controller.onPause();
		super.onPause();
	}

	/**
	 * onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		controller.onResume();
    }

	@Override
	public void onStart() {
		super.onStart();
		controller.onStart();
	}

	@Override
	public void onStop() {
		controller.onStop();
		super.onStop();
	}

	
}
