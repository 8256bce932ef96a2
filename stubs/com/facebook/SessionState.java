/* Stand-in for the Facebook SDK: the states of a session. */
package com.facebook;

public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
