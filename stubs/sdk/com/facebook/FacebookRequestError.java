// Stand-in for the Facebook SDK (a sign-in and posting service, not rebuilt here): why a request failed.
package com.facebook;

public class FacebookRequestError {
	final int errorCode;
	final String errorMessage;

	FacebookRequestError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
