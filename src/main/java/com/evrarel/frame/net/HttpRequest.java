package com.evrarel.frame.net;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A POST to url with params sent form-encoded.
 */
public class HttpRequest {

	public final String url;
	public List<NameValuePair> params;

	public HttpRequest(String url) {
		this.url = url;
	}
}
