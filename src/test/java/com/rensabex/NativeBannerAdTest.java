/*
 * Exercises NativeBannerAd on a started MainActivity, feeding it ads through NativeAd's static
 * QUEUE, which loadAd empties and answers on the main looper. Each test finds the banner's root as
 * the close button's parent, then checks text, visibility, icon pixels, and the show and click
 * views that NativeAdData records. Icons load asynchronously from TestServer's /img route, so icon
 * checks poll for a bitmap of the awaited width.
 */
package com.rensabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdData;
import com.oppo.mobad.api.params.NativeAdFile;
import com.yzxx.colorsprint.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/** The native banner on the launcher activity, with ads queued in the ad SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeBannerAdTest {
    private MainActivity activity;
    private NativeBannerAd nativeBannerAd;
    private View banner;
    private String server;

    @Before
    public void startActivity() throws Exception {
        // QUEUE is static and outlives a test, so leftovers are cleared first.
        NativeAd.QUEUE.clear();
        server = TestServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nativeBannerAd = new NativeBannerAd(activity, "40162", 0);
        banner = (View) activity.findViewById(R.id.native_banner_close).getParent();
        // The 140 is the height of the view that holds the banner's root.
        assertEquals(140, ((View) banner.getParent()).getLayoutParams().height);
    }

    private static List<INativeAdFile> files(String url) {
        return Collections.singletonList((INativeAdFile) new NativeAdFile(url));
    }

    private NativeAdData load(String title, String desc, List<INativeAdFile> icons, List<INativeAdFile> images, boolean valid) {
        NativeAdData ad = new NativeAdData(title, desc, icons, images, valid);
        NativeAd.QUEUE.add(ad);
        // A second ad queued behind the first lets the tests check that only the first ad of the
        // list is shown.
        NativeAd.QUEUE.add(new NativeAdData("second", "second", null, null, true));
        nativeBannerAd.loadNativeAd();
        // NativeAd answers on the main looper, so it is idled before the banner is checked.
        shadowOf(getMainLooper()).idle();
        return ad;
    }

    /**
     * The wait is by width because the previous ad's icon can still be showing: 60 for the first
     * ad, 30 for the second.
     */
    private Bitmap awaitIcon(int width) throws Exception {
        ImageView icon = activity.findViewById(R.id.native_banner_icon);
        TestServer.await(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == width);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    @Test
    public void firstAdFillsBannerWithRoundedIcon() throws Exception {
        NativeAdData ad = load("Color Sprint", null, files(server + "/img?w=60&h=40"), files(server + "/img?w=30&h=20"), true);
        assertEquals("Color Sprint", ((TextView) activity.findViewById(R.id.native_banner_title)).getText().toString());
        // A null description is expected to show as empty text.
        assertEquals("", ((TextView) activity.findViewById(R.id.native_banner_desc)).getText().toString());
        View close = activity.findViewById(R.id.native_banner_close);
        // The close button turns visible later than the rest, so it is polled.
        TestServer.await(() -> close.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Collections.singletonList(banner), ad.shows);
        Bitmap icon = awaitIcon(60);
        assertEquals(40, icon.getHeight());
        // The served PNG is fully opaque, so a transparent corner pixel with an opaque centre at
        // (30, 20) shows the icon was rounded.
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        assertEquals(255, Color.alpha(icon.getPixel(30, 20)));

        // An invalid ad with no icon: the 30 by 20 image takes the icon's place, and no show is
        // reported.
        ad = load(null, "Run!", null, files(server + "/img?w=30&h=20"), false);
        assertEquals("", ((TextView) activity.findViewById(R.id.native_banner_title)).getText().toString());
        assertEquals("Run!", ((TextView) activity.findViewById(R.id.native_banner_desc)).getText().toString());
        assertEquals(20, awaitIcon(30).getHeight());
        assertTrue(ad.shows.isEmpty());
    }

    @Test
    public void failedLoadHidesBanner() {
        // Nothing is queued, so NativeAd reports a failure.
        nativeBannerAd.loadNativeAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void tapsReportClicksAndHideBanner() {
        // Each of the three tappable views is expected to report a click with itself and hide the
        // banner.
        for (int id : new int[]{R.id.native_banner_icon, R.id.native_banner_but, R.id.native_banner_layout}) {
            NativeAdData ad = load("t", "d", null, null, true);
            assertEquals(View.VISIBLE, banner.getVisibility());
            View tapped = activity.findViewById(id);
            tapped.performClick();
            assertEquals(Collections.singletonList(tapped), ad.clicks);
            assertEquals(View.INVISIBLE, banner.getVisibility());
        }

        NativeAdData ad = load("t", "d", null, null, true);
        // The close button hides the banner without a click report.
        activity.findViewById(R.id.native_banner_close).performClick();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertTrue(ad.clicks.isEmpty());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500, 100);
        NativeAd.QUEUE.add(ad);
        // The given layout params are expected on the banner itself, as the same object.
        nativeBannerAd.loadNativeAd(params);
        shadowOf(getMainLooper()).idle();
        assertSame(params, banner.getLayoutParams());
        assertEquals(View.VISIBLE, banner.getVisibility());
        nativeBannerAd.hideNativeAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void secondBannerAndRecreatedActivityUseTheirOwnViews() {
        NativeBannerAd second = new NativeBannerAd(activity, "40162", 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The second banner is reached through the newest child of the content view, then its
        // first child, then that one's first child.
        View secondBanner = ((ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0)).getChildAt(0);
        assertNotSame(banner, secondBanner);
        NativeAd.QUEUE.add(new NativeAdData("second", "d", null, null, true));
        second.loadNativeAd();
        shadowOf(getMainLooper()).idle();
        assertEquals("second", ((TextView) secondBanner.findViewById(R.id.native_banner_title)).getText().toString());
        secondBanner.findViewById(R.id.native_banner_close).performClick();
        assertEquals(View.INVISIBLE, secondBanner.getVisibility());

        // A new activity must get its own inflated banner views.
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
        new NativeBannerAd(recreated, "40162", 0);
        assertNotNull(recreated.findViewById(R.id.native_banner_close));
    }
}
