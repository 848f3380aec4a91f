/*
 * Builds image loader options with the given loading, empty-URI and failure drawables, cached in
 * memory and on disk.
 */
package com.pelvolix.mlds.common.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderHelper {

	public static DisplayImageOptions configDisplay(int loadingRes, int emptyRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
