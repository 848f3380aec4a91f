/*
 * The URL, file name and callbacks for one skin download, read by LoadSkinApkNew within this
 * package.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.app.Activity;

public class LoadSkinParams {
	final String skinUrl;
	final String skinName;
	final LoadSkinAPKImpl impl;

	public LoadSkinParams(Activity activity, String skinUrl, String skinName, LoadSkinAPKImpl impl) {
		this.skinUrl = skinUrl;
		this.skinName = skinName;
		this.impl = impl;
	}
}
