package com.pelnefen.treasure.logger.util;

public class LocationUtil {
	public static String getDescription(String address, String dateString) {
		return StringUtil.isEmpty(address) ? dateString : dateString + " at " + address;
	}
}
