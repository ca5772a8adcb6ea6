/*
 * Robolectric tests for GluAdMarvel, driven only through its constructor, tick, showAd and hideAd.
 * Each test starts the Unity activity, builds the ad manager with a small and a large banner ID,
 * and ticks 16 ms so the first request goes out. Requests are counted from onRequestAd lines
 * logged under the GluAdMarvel tag. The stub AdMarvelView answers at once and fails any site ID
 * that is not a positive number, so ID 0 forces a failure and 1234 or 5678 a success.
 */
package com.nordanix.android.admarvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GluAdMarvelTest {
    private UnityPlayerNativeActivity activity;

    private GluAdMarvel startAds(int smallBannerID, int largeBannerID) throws InterruptedException {
        activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        GluAdMarvel ads = new GluAdMarvel(activity, smallBannerID, largeBannerID);
        ads.tick(16);
        return ads;
    }

    private static long requests() {
        // Counts every matching line logged so far in the test, so later asserts see the running
        // total rather than new requests only.
        return ShadowLog.getLogsForTag("GluAdMarvel").stream().filter(item -> item.msg.equals("onRequestAd")).count();
    }

    /** The banner layout that the ad manager added over the player's view. */
    private LinearLayout bannerLayout() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the player view set as content, so the banner layout is expected at index 1;
        // the cast fails if some other view sits there.
        return (LinearLayout) content.getChildAt(1);
    }

    @Test
    public void firstTickRequestsAnAdThatShowsAndHides() throws InterruptedException {
        GluAdMarvel ads = startAds(1234, 5678);
        assertEquals(1, requests());
        assertFalse(ads.isVisible());

        ads.showAd(10, 20, 7);
        assertTrue(ads.isVisible());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bannerLayout().getGravity());
        View banner = bannerLayout().getChildAt(0);
        assertEquals(10f, banner.getTranslationX(), 0f);
        assertEquals(20f, banner.getTranslationY(), 0f);

        // The assert reads the view fetched before, so it holds only if showAd updates that banner
        // in place rather than adding a new one.
        ads.showAd(0, 0, 9);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().height);

        ads.hideAd();
        assertFalse(ads.isVisible());
    }

    @Test
    public void failedBannerStaysHiddenAndIsRetriedAfterRetryTimer() throws InterruptedException {
        // Small ID 0 fails in the stub, so the request made on the first tick has already failed
        // and showAd is expected to leave the ad hidden.
        GluAdMarvel ads = startAds(0, 5678);
        ads.showAd(0, 0, 0);
        assertFalse(ads.isVisible());

        // The failure came at the 16 ms tick, so 16 + 14999 is one millisecond short and the next
        // tick reaches exactly 15000 ms after it, when the retry request must appear.
        ads.tick(14999);
        assertEquals(1, requests());
        ads.tick(1);
        assertEquals(2, requests());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void tabletScreenAsksForTheLargeBanner() throws InterruptedException {
        // At 800 by 1280 dp the small ID 0 still fails, so a visible ad here can only come from
        // the large banner ID 5678.
        GluAdMarvel ads = startAds(0, 5678);
        ads.showAd(0, 0, 1);
        assertTrue(ads.isVisible());
    }
}
