// Stand-in for the Facebook SDK (a sign-in and posting service, not rebuilt here).
package com.facebook;

public enum SessionState {
	OPENED
}
