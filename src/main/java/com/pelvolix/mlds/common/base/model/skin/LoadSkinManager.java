/*
 * Holds the active skin file in a static field. Setting it resolves the name in the skin folder,
 * falls back to the name plus ".apk", and sets no skin if neither exists.
 */
package com.pelvolix.mlds.common.base.model.skin;

import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;

/**
 * Keeps the active skin package, a file of the skin folder.
 */
public class LoadSkinManager {
	private static File skinFile;

	public static void setDlPluginPackage(String skinFileName) {
		if (skinFileName == null) {
			skinFile = null;
			return;
		}
		File file = new File(GlobalConstants.saveSkinFileDir(), skinFileName);
		if (!file.exists()) {
			// For example, "blue" resolves to blue in the skin folder, and blue.apk is tried when
			// that file is missing.
			file = new File(file.getPath() + ".apk");
		}
		skinFile = file.exists() ? file : null;
	}

	public static void cleanDlPluginPackage() {
		skinFile = null;
	}

	public static File getSkinFile() {
		return skinFile;
	}
}
