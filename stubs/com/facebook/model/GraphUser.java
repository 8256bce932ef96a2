/* Stand-in for the Facebook SDK. */
package com.facebook.model;

/**
 * A class here; the SDK's GraphUser is an interface.
 */
public class GraphUser {
	private final String id, name;

	public GraphUser(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
