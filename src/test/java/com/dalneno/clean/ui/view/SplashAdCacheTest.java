/*
 * Round-trips a NativeAd through SplashAdManager's JSON form and checks that content type, action
 * type and action name survive. The distinct values 2, 5 and 7 expose any fields that get swapped.
 */
package com.dalneno.clean.ui.view;

import static org.junit.Assert.assertEquals;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.clean.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdCacheTest {

    @Test
    public void aCachedAdKeepsItsTypes() {
        SplashAdManager manager = new SplashAdManager(Host.app(), null);
        NativeAd ad = new NativeAd();
        ad.setContentType(2);
        ad.setActionType(5);
        ad.setActionName(7);
        NativeAd back = manager.parseNativeAd(manager.adToJson(ad));
        assertEquals(2, back.getContentType());
        assertEquals(5, back.getActionType());
        assertEquals(7, back.getActionName());
    }
}
