package com.pelvolix.mlds.common.utils;

public class TimeUtil {

	/** Milliseconds as "HH:MM:SS"; text that is no number counts as 0. */
	public static String switchTime(String millis) {
		long seconds;
		try {
			seconds = Long.parseLong(millis) / 1000;
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
