/*
 * Checks AdParamUtil's remote config request against TestServer. Each test clears the cached
 * config, sets the server's status and body, starts a request and waits on the main looper for the
 * listener's report. The listener turns each callback into a line in reports, so tests compare
 * report text and count, then read the cache back through getConfigParam. The tests expect the
 * cache to change only on a non-empty successful answer.
 */
package com.rensabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The remote ad config, fetched by the real AQuery from the test's own server. */
@RunWith(RobolectricTestRunner.class)
public class AdParamUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final AdParamUtil.RequestListener listener = new AdParamUtil.RequestListener() {
        public void onSuccess(JSONObject data) {
            reports.add("success " + data);
        }

        public void onFailed(String msg) {
            reports.add("failed " + msg);
        }
    };

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // Clearing the "vv" preferences, where the tests put and expect the cached "config", makes
        // every test start with no cached config.
        context.getSharedPreferences("vv", 0).edit().clear().commit();
    }

    /**
     * Reports add up over a test, so reportsExpected is the running total: 1, 2, 3 for three
     * listener requests, even with listener-less requests between them.
     */
    private void answer(int status, String body, int reportsExpected) throws Exception {
        TestServer.status = status;
        TestServer.body = body;
        AdParamUtil.initAdConfig(context, listener);
        TestServer.await(() -> reports.size() == reportsExpected);
    }

    @Test
    public void successSendsAppParamsAndCachesConfig() throws Exception {
        answer(200, "{\"banner\":1,\"interval\":30}", 1);
        // The query is matched whole, so the order app_id, channel, version, pkg matters.
        assertEquals("app_id=app-key-placeholder&channel=oppo&version=1.0&pkg=com.yzxx.colorsprint.nearme.gamecenter",
                TestServer.configQueries.get(0));
        assertEquals("success {\"banner\":1,\"interval\":30}", reports.get(0));
        assertEquals("{\"banner\":1,\"interval\":30}", AdParamUtil.getConfigParam(context).toString());
    }

    @Test
    public void emptyOrFailedAnswerKeepsOldCache() throws Exception {
        // A cached config is set before the failing answers; it must survive them.
        context.getSharedPreferences("vv", 0).edit().putString("config", "{\"banner\":1}").commit();
        answer(200, "{}", 1);
        answer(404, "", 2);
        assertEquals("failed not data", reports.get(0));
        assertEquals("failed not data", reports.get(1));

        // The one-argument initAdConfig gives no report to wait on, so the loop waits until the
        // server has counted one more config request.
        for (int status : new int[]{200, 404}) {
            TestServer.status = status;
            TestServer.body = status == 200 ? "{}" : "";
            int sent = TestServer.configQueries.size();
            AdParamUtil.initAdConfig(context);
            TestServer.await(() -> TestServer.configQueries.size() > sent);
        }
        // A third request through the listener brings the total to 3, since the listener-less
        // requests added none.
        answer(404, "", 3);
        assertEquals("{\"banner\":1}", AdParamUtil.getConfigParam(context).toString());
    }

    @Test
    public void missingOrUnparseableCacheGivesEmptyObject() {
        assertEquals(0, AdParamUtil.getConfigParam(context).length());
        context.getSharedPreferences("vv", 0).edit().putString("config", "not json").commit();
        JSONObject config = AdParamUtil.getConfigParam(context);
        assertTrue(config != null && config.length() == 0);
    }
}
