/*
 * Drives one NativeAd through SecondaryAdsListener into an AdLoader, then checks the loader's
 * secondary list and the exact sequence of load callbacks.
 */
package com.dalneno.android.product.sdk.loader;

import static org.junit.Assert.assertEquals;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.clean.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecondaryAdsListenerTest {

    @Test
    public void adsFromTheSecondarySlotCompleteTheLoad() {
        // Records each callback name in call order, so the final string shows both the order and
        // any extra calls.
        final List<String> events = new ArrayList<>();
        AdLoader loader = new AdLoader(Host.app(), new AdLoadCallback() {
            public void onLoadStart() { events.add("start"); }
            public void onLoadProgress() { events.add("progress"); }
            public void onLoadFailed() { events.add("failed"); }
            public void onLoadComplete() { events.add("complete"); }
        });
        new SecondaryAdsListener(loader).onNativeAdsLoaded(Collections.singletonList(new NativeAd()));
        assertEquals(1, loader.getSecondaryList().getCount());
        // No "start" and no "failed": ads from the secondary slot report progress and then
        // completion only.
        assertEquals("[progress, complete]", events.toString());
    }
}
