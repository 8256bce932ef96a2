package com.pelnefen.treasure.logger.activity;

public class mapBaloonInfo {
	private final String name, deviceName, description;

	public mapBaloonInfo(String name, String deviceName, String description, Double altitude) {
		this.name = name;
		this.deviceName = deviceName;
		this.description = description;
	}

	public String getTitle() {
		return name + " (" + deviceName + ")";
	}

	public String getDescription() {
		return description;
	}
}
