/*
 * Drives CallbackHelper's static entry points on a MainActivity built by Robolectric, with the ad
 * SDK classes from stubs behind them. Most calls do their work on the main looper, so tests idle
 * it before checking views, dialogs or toasts. The banner's static state is reset before every
 * test, because the activity's start leaves CallbackHelper holding that activity.
 */
package com.rensabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oppo.mobad.api.ad.BannerAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The calls the game's engine scripts make once the launcher activity has started. */
@RunWith(RobolectricTestRunner.class)
public class CallbackHelperTest {
    private MainActivity activity;

    @Before
    public void startActivity() throws Exception {
        // Static fields can keep values from an earlier test in the same run; the private closed
        // flag is reached by reflection.
        CallbackHelper.mBannerAd = null;
        Field closed = CallbackHelper.class.getDeclaredField("isBannerClose");
        closed.setAccessible(true);
        closed.set(null, false);
        // The server must be up before setup, since MainActivity's onCreate starts the config
        // request.
        TestServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bannerIsCreatedAtBottomAndReloadedOnlyAfterClose() {
        CallbackHelper.showBanner("level1");
        shadowOf(getMainLooper()).idle();
        BannerAd banner = CallbackHelper.mBannerAd;
        assertNotNull(banner);
        View adView = banner.getAdView();
        ViewGroup container = (ViewGroup) adView.getParent();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.VISIBLE, adView.getVisibility());

        // A second show and a hide in one looper turn are expected to keep the same banner, add no
        // second view and leave it shown.
        CallbackHelper.showBanner("level2");
        CallbackHelper.hideBanner("level2");
        shadowOf(getMainLooper()).idle();
        assertSame(banner, CallbackHelper.mBannerAd);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, adView.getVisibility());

        // A tap on the BannerAd view hides it and reports a close; the next showBanner must reuse
        // that banner and make it visible again.
        adView.performClick();
        assertEquals(View.GONE, adView.getVisibility());
        CallbackHelper.showBanner("level3");
        shadowOf(getMainLooper()).idle();
        assertSame(banner, CallbackHelper.mBannerAd);
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void interstitialIsShownWhenReady() {
        CallbackHelper.showInterstitialAd();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void gameExitFinishesTheActivity() {
        CallbackHelper.gameExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastFromAnotherThreadIsShown() throws Exception {
        // The toast is requested off the main thread and appears only after the main looper runs,
        // so showToast is expected to post it there.
        Thread thread = new Thread(() -> CallbackHelper.showToast("saved"));
        thread.start();
        thread.join();
        shadowOf(getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerMarginsAndScreenUnits() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
        CallbackHelper.setBannerLocation(lp);
        // Each margin, 270, is a quarter of the 1080 px width.
        assertEquals(270, lp.leftMargin);
        assertEquals(270, lp.rightMargin);
        // xxhdpi is 3 px per dp, so 360 by 640 dp gives 1080 by 1920 px, and 100 px becomes 100 /
        // 3 = 33.3, rounded to 33 dp or sp.
        assertEquals(1080f, CallbackHelper.getWidthInPx(activity), 0f);
        assertEquals(1920f, CallbackHelper.getHeightInPx(activity), 0f);
        assertEquals(360, CallbackHelper.getWidthInDp(activity));
        assertEquals(640, CallbackHelper.getHeightInDp(activity));
        assertEquals(33, CallbackHelper.px2dip(activity, 100));
        assertEquals(33, CallbackHelper.px2sp(activity, 100));

        // At 440 dpi a dp is 2.75 px, so 10 dp is 27.5 px; 28 shows the result is rounded, not
        // truncated to 27.
        RuntimeEnvironment.setQualifiers("+440dpi");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(28, CallbackHelper.dip2px(context, 10));
        assertEquals(28, CallbackHelper.sp2px(context, 10));
        assertEquals(28, NativeBannerAd.dip2px(context, 10));
    }
}
