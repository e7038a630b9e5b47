/*
 * Forwards the search bar's full text to MainController.onSearch after every edit.
 */
package com.evrarel.eframe;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the user types in the search bar.
 */
class SearchTextWatcher implements TextWatcher {

	final MainController host;

	SearchTextWatcher(MainController host) {
		this.host = host;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each keystroke or deletion starts a search with the whole current text, so clearing the
		// bar searches the empty string.
		host.onSearch(s.toString());
	}
}
