/*
 * Starts MainActivity once and checks what it leaves behind: a full-size RelativeLayout added as
 * the last child of the content view, holding a bottom-aligned container, CallbackHelper pointing
 * at the activity, and a config request carrying the app key.
 */
package com.rensabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: what the launcher activity leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startAddsBannerOverlayAndRequestsConfig() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        RelativeLayout.LayoutParams container = (RelativeLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, container.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(CallbackHelper.mActivity == activity);

        // The config request is answered later, so the test waits until the server has seen it.
        TestServer.await(() -> !TestServer.configQueries.isEmpty());
        assertTrue(TestServer.configQueries.get(0).contains("app_id=app-key-placeholder"));
    }
}
