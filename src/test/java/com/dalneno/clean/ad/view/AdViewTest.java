/*
 * Covers three view edge cases: an ad screenshot with no usable size, a finger lifted on the
 * press-highlight listener, and a star rating view clearing the stars above the rating.
 */
package com.dalneno.clean.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.clean.Host;
import com.dalneno.clean.ad.model.AdInfo;
import com.dalneno.clean.ad.model.NativeAdItem;
import com.dalneno.clean.ui.view.StarView;
import com.dalneno.clean2.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    @Test
    public void aScreenshotWithoutSizesGetsTheDefaultRatio() {
        // The screenshot has a source, a width of "0" and no height, so no ratio can be taken from
        // it; the built view must still give ad_pic a positive height.
        NativeAd ad = new NativeAd();
        ScreenshotBean shot = new ScreenshotBean();
        shot.setSrc("http://cdn.example/shot.png");
        shot.setWidth("0");
        ad.setScreenshots(Collections.singletonList(shot));
        AdInfo info = new AdInfo();
        info.style = "1003";
        View view = AdViewBuilder.getInstance().createView(Host.app(), info, new NativeAdItem(ad, info), ad, true);
        assertTrue(view.findViewById(R.id.ad_pic).getLayoutParams().height > 0);
    }

    @Test
    public void liftingAFingerWithoutATargetIsHarmless() {
        // The builder's context is set first because the listener is built on the builder; with
        // null as the second argument, ACTION_UP must return false without throwing.
        AdViewBuilder.getInstance().context = Host.app();
        PressHighlightListener listener = new PressHighlightListener(AdViewBuilder.getInstance(), null);
        long now = SystemClock.uptimeMillis();
        View view = new LinearLayout(Host.app());
        assertEquals(false, listener.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0)));
    }

    @Test
    public void aLowerRatingClearsTheStarsAboveIt() {
        // A rating of 2.0 must keep a drawable on the second star and leave the third one empty.
        StarView stars = new StarView(Host.app(), null);
        stars.setView(2.0f);
        assertNotNull(((ImageView) stars.findViewById(R.id.star_2)).getDrawable());
        assertNull(((ImageView) stars.findViewById(R.id.star_3)).getDrawable());
    }
}
