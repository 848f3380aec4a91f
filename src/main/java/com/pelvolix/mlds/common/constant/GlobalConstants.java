/*
 * Returns the paths of the doc, course and skin folders under the app's internal files directory,
 * calling mkdirs each time so the folder exists before it is used.
 */
package com.pelvolix.mlds.common.constant;

import java.io.File;

import com.pelvolix.mlds.business.main.ZXYApplication;

public class GlobalConstants {

	public static String CURRENT_FRAGMENT_MANE;

	public static String saveDocCarchFileDir() {
		return dir("doc");
	}

	public static String saveCourseCarchFileDir() {
		return dir("course");
	}

	public static String saveSkinFileDir() {
		return dir("skin");
	}

	private static String dir(String name) {
		File dir = new File(ZXYApplication.getContext().getFilesDir(), name);
		dir.mkdirs();
		return dir.getPath();
	}
}
