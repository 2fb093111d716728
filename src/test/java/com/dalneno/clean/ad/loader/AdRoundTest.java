/*
 * Drives NativeAdManager through ad rounds built from JSON place lists and checks that canLoadAds
 * comes back on once every slot of a round is accounted for.
 */
package com.dalneno.clean.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.clean.Host;
import com.dalneno.clean.ad.model.AdPlaceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdRoundTest {

    /**
     * Takes arguments in threes as type, style and index, puts every triple into one place's value
     * array and uses the triple's start offset as its id; places("3", "1002", "") yields one entry
     * with id 0, and a count that is not a multiple of three throws
     * ArrayIndexOutOfBoundsException.
     */
    private static AdPlaceList places(String... typeStyleIndex) throws Exception {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < typeStyleIndex.length; i += 3) {
            value.append(i == 0 ? "" : ",").append("{\"sdkad\":{\"id\":\"").append(i).append("\",\"type\":\"")
                    .append(typeStyleIndex[i]).append("\",\"style\":\"").append(typeStyleIndex[i + 1])
                    .append("\",\"index\":\"").append(typeStyleIndex[i + 2]).append("\"}}");
        }
        return new AdPlaceList("{\"places\":[{\"value\":[" + value + "]}]}");
    }

    @Test
    public void everyStaticSlotIsCountedSoTheRoundCompletes() throws Exception {
        // Two type 3 slots with empty indexes, read after a refresh, must leave the manager able
        // to load again and holding exactly one native bean.
        NativeAdManager manager = new NativeAdManager(Host.app());
        manager.refresh();
        manager.handleAdConfig(places("3", "1002", "", "3", "1002", ""));
        assertTrue(manager.canLoadAds);
        assertEquals(1, manager.getNativeBeans().size());
    }

    @Test
    public void anEmptyAdListStillCountsItsSlot() throws Exception {
        NativeAdManager manager = new NativeAdManager(Host.app());
        manager.refresh();
        // Even with a second refresh after the config is read, an empty ad list for the first slot
        // must still let canLoadAds become true.
        AdPlaceList list = places("1", "1002", "1,2");
        manager.handleAdConfig(list);
        manager.refresh();
        new NativeAdsLoadListener(manager, list.ads.get(0)).onNativeAdsLoaded(new ArrayList<NativeAd>());
        assertTrue(manager.canLoadAds);
    }
}
