/*
 * Wraps one NativeAd and exposes its text and image URLs. The image getters return an empty string
 * when the ad, icon or screenshot list is missing. The text getters need setNativeAd to have been
 * called first.
 */
package com.dalneno.android.product.sdk.ad;

import com.dalneno.ad.nativeads.NativeAd;

public class NativeAdItem {

	public String getFileSize() {
		return nativeAd.getFileSize();
	}

	private NativeAd nativeAd;

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public String getDesc() {
		return nativeAd.getDesc();
	}

	public String getTitle() {
		return nativeAd.getTitle();
	}

	public String getIconSrc() {
		if (nativeAd != null && nativeAd.getIcon() != null) {
			return nativeAd.getIcon().getSrc();
		}

		return "";
	}

	public String getScreenshotSrc() {
		if (nativeAd != null && nativeAd.getScreenshots() != null && !nativeAd.getScreenshots().isEmpty()) {
			// Only the first screenshot is used; the others are ignored.
			return nativeAd.getScreenshots().get(0).getSrc();
		}

		return "";
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}


}
