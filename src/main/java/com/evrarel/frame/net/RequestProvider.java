package com.evrarel.frame.net;

/**
 * Builds the request HttpTask sends and takes its response body.
 */
public interface RequestProvider {

	HttpRequest buildRequest();

	/** Called on the main thread with the body, or null when the request failed. */
	void onResult(String result);
}
