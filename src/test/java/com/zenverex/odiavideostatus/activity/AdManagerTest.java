/*
 * Checks AdManager's banners and interstitials through real screens. Each test starts from
 * freshApp, which sets the ad counter to 1 and creates both interstitials. Building
 * MainHomeActivity, then the ExitActivity its back press starts, counts screens one by one. The
 * banner test expects a single AdMob AdView in layoutAdv on both screens. The counter test traces
 * 1, 2, 3 and back to 1, with both interstitial objects replaced on that third counted screen.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager ads = AdManager.Instance;

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void bannersFallBackFromFacebookToAdMob() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Only an AdMob AdView in the slot passes, so this holds only once the fallback from
        // Facebook has run.
        assertAdMobBanner(home);
        home.onBackPressed();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertAdMobBanner(exit);
    }

    @Test
    public void everyThirdCountedScreenReloadsBothInterstitialsWhenNoneReady() {
        // Kept for identity checks: the same objects mean no reload, and new objects mean a
        // reload.
        Object facebook = ads.getFacebookInterstitial();
        Object admob = ads.getAdmobInterstitial();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // freshApp left the counter at 1, and opening the home screen counted one more.
        assertEquals(2, ads.getAdCounter());
        home.onBackPressed();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(3, ads.getAdCounter());
        assertSame(facebook, ads.getFacebookInterstitial());
        assertSame(admob, ads.getAdmobInterstitial());

        // Cancel starts a new home screen, which is the third counted screen. Since neither
        // interstitial was ready, it resets the counter to 1 and creates both anew.
        exit.findViewById(R.id.lblCancel).performClick();
        Robolectric.buildActivity(MainHomeActivity.class, shadowOf(exit).getNextStartedActivity()).setup();
        assertEquals(1, ads.getAdCounter());
        assertNotSame(facebook, ads.getFacebookInterstitial());
        assertNotSame(admob, ads.getAdmobInterstitial());
    }

    private static void assertAdMobBanner(Activity screen) {
        // Idles first, so a banner posted to the main looper is in place before the slot is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = screen.findViewById(R.id.layoutAdv);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
