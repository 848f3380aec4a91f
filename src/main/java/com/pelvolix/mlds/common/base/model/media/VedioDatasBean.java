/*
 * Pairs a MediaPlayBean with a carchLoad flag that this class only reads and that starts false.
 */
package com.pelvolix.mlds.common.base.model.media;

public class VedioDatasBean {
	private MediaPlayBean mediaPlayBean;
	private boolean carchLoad;

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	public void setMediaPlayBean(MediaPlayBean mediaPlayBean) {
		this.mediaPlayBean = mediaPlayBean;
	}

	public boolean isCarchLoad() {
		return carchLoad;
	}
}
