/* Stand-in for the Facebook SDK. */
package com.facebook;

public enum SessionState {
	/**
	 * Lacks the SDK's other states, such as OPENING and CLOSED_LOGIN_FAILED.
	 */
	OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
