/*
 * Requests a remote ad configuration for this app and caches it for later reads. initAdConfig
 * builds a query from the package name, version name and two manifest meta-data values, then
 * issues an asynchronous AQuery JSON request. An HTTP 200 with a non-empty object is stored
 * through saveConfigParam before the optional listener is told. getConfigParam reads the same
 * "vv"/"config" entry, so it returns an empty object until a request has succeeded.
 */
package com.rensabex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParamUtil {
    private static String TAG = "com.rensabex.AdParamUtil";
    /**
     * Gates logOut; while false, nothing is written to the log.
     */
    private static boolean isLog = false;

    private static String BASE_URL = "http://apps.adconfig.example/aconfig?";

    public static void initAdConfig(final Context mContext) {
        // Same request without a listener, so callers still get the cached result but no
        // notification.
        initAdConfig(mContext, null);
    }

    public static void initAdConfig(final Context mContext, final RequestListener requestListener) {
        AQuery aq = new AQuery(mContext);
        String pkgName = mContext.getPackageName();
        // Stays "" if the package lookup fails, and the request is still sent.
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both stay "" when the meta-data bundle is absent; if the bundle lacks a key, getString
        // returns null and concatenation writes the text "null".
        String appKey = "";
        String channel = "";
        PackageManager pm = mContext.getPackageManager();
        if (null != pm) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo && null != appInfo.metaData) {
                    appKey = appInfo.metaData.getString("UMENG_APPKEY");
                    channel = appInfo.metaData.getString("UMENG_CHANNEL");
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Parameters are appended straight after the trailing "?" of the base, e.g. version "1.0"
        // and package "com.a" give "...&version=1.0&pkg=com.a".
        String url = BASE_URL + "app_id=" + appKey + "&channel=" + channel + "&version=" + versionName + "&pkg=" + pkgName;
        logOut("requestServer URL=" + url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject data, AjaxStatus status) {
                try {
                    int code = status.getCode();
                    // Only status 200 counts; a 200 with a null or empty object calls onFailed and
                    // leaves the earlier cache untouched.
                    if (code == 200) {
                        if (data != null && data.length() > 0) {
                            // The cache is written before onSuccess, so a listener can already
                            // read the new data through getConfigParam.
                            saveConfigParam(mContext, data.toString());
                            if (requestListener != null)
                                requestListener.onSuccess(data);
                        } else {
                            if (requestListener != null)
                                requestListener.onFailed("not data");
                        }
                        logOut("数据请求成功！data=" + data);
                    } else {
                        if (requestListener != null)
                            requestListener.onFailed("not data");
                        logOut("数据请求失败！data=" + data + "#status=" + status.getCode());
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the listener, is printed here and
                    // does not escape the callback.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 保存广告参数配置文件
     */
    private static void saveConfigParam(Context mContext, String data) {
        // Mode 0 is private to the app; the file name and key must match getConfigParam.
        SharedPreferences settings = mContext.getSharedPreferences("vv", 0);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString("config", data);
        // commit writes synchronously on the callback's thread.
        prefsEditor.commit();
    }

    /**
     * 获取广告参数配置文件
     */
    public static JSONObject getConfigParam(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences("vv", 0);
        // The "" default marks that nothing has been cached yet.
        String dataString = settings.getString("config", "");
        JSONObject data = new JSONObject();
        if (dataString != null && !dataString.equals("")) {
            try {
                // On a parse error the empty object made above is returned instead.
                data = new JSONObject(dataString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * 日志输出
     */
    private static void logOut(String logInfo) {
        if (isLog) {
            Log.d(TAG, logInfo);
        }
    }

    /**
     * Optional callback for initAdConfig, invoked once per request with either the stored JSON or
     * a failure message.
     */
    public interface RequestListener {
        void onSuccess(JSONObject data);

        void onFailed(String msg);
    }
}
