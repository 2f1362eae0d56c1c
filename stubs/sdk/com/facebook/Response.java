// Stand-in for the Facebook SDK (a sign-in and posting service, not rebuilt here).
package com.facebook;

public class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
