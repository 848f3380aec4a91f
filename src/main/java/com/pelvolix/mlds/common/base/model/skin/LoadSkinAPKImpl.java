/*
 * Callbacks for a skin download: progress as a percentage, completion, and failure.
 */
package com.pelvolix.mlds.common.base.model.skin;

public interface LoadSkinAPKImpl {
	void loadingSkinApk(int loadPosition);

	void completeLoadSkinApk();

	void errorLoadSkinApk();
}
