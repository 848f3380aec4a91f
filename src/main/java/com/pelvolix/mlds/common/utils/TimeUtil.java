package com.pelvolix.mlds.common.utils;

public class TimeUtil {

	/** Milliseconds as "HH:MM:SS"; text that is no number counts as 0. */
	public static String switchTime(String millis) {
		long s;
		try {
			s = Long.parseLong(millis) / 1000;
		} catch (NumberFormatException e) {
			s = 0;
		}
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
