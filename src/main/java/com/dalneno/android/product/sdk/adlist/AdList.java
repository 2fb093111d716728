/*
 * Growable list of NativeAdItem that appends whole batches and, on destroyAll, destroys every
 * wrapped ad before emptying itself.
 */
package com.dalneno.android.product.sdk.adlist;

import java.util.ArrayList;
import java.util.List;

import com.dalneno.android.product.sdk.ad.NativeAdItem;

public class AdList {

	private List<NativeAdItem> items = new ArrayList<NativeAdItem>();

	public int getCount() {
		return items.size();
	}

	public NativeAdItem getItem(int index) {
		return items.get(index);
	}

	public void addItems(List<NativeAdItem> netAdItems) {
		items.addAll(netAdItems);
	}

	public void destroyAll() {
		// Every item must hold an ad here; the list is cleared only after all destroy calls
		// return.
		for (NativeAdItem nativeAdItem : items) {
			nativeAdItem.getNativeAd().destroy();
		}
		items.clear();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

}
