/* Stand-in for the Facebook SDK. */
package com.facebook;

public class Response {
	private final String error;

	/**
	 * Holds only an error string, with no getError or getGraphObject as in the SDK.
	 */
	Response(String error) {
		this.error = error;
	}

	@Override
	public String toString() {
		return "{Response: error: " + error + "}";
	}
}
