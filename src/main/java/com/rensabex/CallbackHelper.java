/*
 * Static bridge between the game and the ad and game-center SDKs, sharing one activity and one
 * banner across calls. onCreate must run first: it stores the activity and adds a full-screen
 * overlay holding a bottom-aligned banner container, and every other method uses the activity or
 * that container. showBanner creates the banner on the UI thread on its first call and reloads it
 * only after the user has closed it. showInterstitialAd loads a fresh interstitial and shows it
 * once ready. The remaining methods show a toast, delegate exit to the game-center SDK, and
 * convert between pixels, dp and sp.
 */
package com.rensabex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

public class CallbackHelper {
    /**
     * Set only by onCreate; every method that touches views or SDKs dereferences it.
     */
    public static Activity mActivity;
    /**
     * Ad slot ids passed to the banner and interstitial constructors.
     */
    private static String interstitialId = "40161";
    private static String bannerId = "40160";
    private static RelativeLayout rootContainer, bannerContainer;
    public static BannerAd mBannerAd;
    /**
     * Set by the banner's close callback and read by showBanner to decide whether to reload.
     */
    private static boolean isBannerClose;

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;

        //banner
        rootContainer = new RelativeLayout(mActivity);//穿屏根布局
        bannerContainer = new RelativeLayout(mActivity);//穿屏根布局

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView layers the overlay above the existing content instead of replacing it.
        mActivity.addContentView(rootContainer, lp1);

        RelativeLayout.LayoutParams ruleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ruleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bannerContainer.setLayoutParams(ruleParams);

        rootContainer.addView(bannerContainer);
    }


    /**
     * Adds views, so it must run on the UI thread; showBanner posts it there.
     */
    public static void createBanner() {
        //banner
        mBannerAd = new BannerAd(mActivity, bannerId);
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdClose() {
                isBannerClose = true;
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdShow() {

            }
        });

        View adView = mBannerAd.getAdView();
        // If the SDK gives no view, the ad is still loaded but nothing is attached to the
        // container.
        if (adView != null) {
            //banner位于底部
            RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.addView(adView, adViewParams);
        }
        // Loading starts after the view is in place so it can render into it.
        mBannerAd.loadAd();
    }

    public static void showInterstitialAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // A new interstitial is made on each call, and it is shown from onAdReady as soon
                // as loading finishes.
                final InterstitialAd mInterstitialAd = new InterstitialAd(mActivity, interstitialId);

                mInterstitialAd.setAdListener(new IInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        mInterstitialAd.showAd();
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdFailed(String s) {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdShow() {

                    }
                });

                mInterstitialAd.loadAd();
            }
        });

    }

    public static void showBanner(String str) {
        Log.i("CallbackHelper", "showBanner: " + str);
        // First call creates the banner; later calls only reload when the close flag is set,
        // otherwise they do nothing.
        if (mBannerAd == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createBanner();
                }
            });
        } else {
            if (isBannerClose) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBannerAd.loadAd();
                    }
                });
            }
        }
    }

    public static void hideBanner(String str) {
        Log.i("CallbackHelper", "hideBanner: " + str);
    }

    public static void gameExit() {
        Log.i("CallbackHelper", "gameExit");
        // The SDK runs its exit flow; the process ends only if it calls exitGame.
        GameCenterSDK.getInstance().onExit(mActivity, new GameExitCallback() {
            @Override
            public void exitGame() {
                AppUtil.exitGameProcess(mActivity);
            }
        });
    }

    public static void showToast(final String str) {
        // 此handler会与当前主线程关联
        Handler handler = new Handler(Looper.getMainLooper()) {
            /**
             * 这里复写主线程的handleMessage方法
             * 处理UI更新业务逻辑
             */
            public void handleMessage(Message msg) {
                Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
                super.handleMessage(msg);
            }
        };
        handler.sendEmptyMessage(0);
    }

    public static void setBannerLocation(RelativeLayout.LayoutParams lp) {
        // Margins of a quarter width each side, e.g. 1080 px wide gives 270 px left and right,
        // leaving the middle 540 px.
        float w = getWidthInPx(mActivity);// 屏幕宽度(像素)
        int lWidth = (int) (w * 0.25);
        int rWidth = (int) (w * 0.25);
        lp.leftMargin = lWidth;
        lp.rightMargin = rWidth;
    }

    public static final float getHeightInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }


    public static final float getWidthInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static final int getHeightInDp(Context context) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        float heightPx = metrics.heightPixels;

        // Pixel height divided by density and rounded, e.g. 1920 px at density 3 gives 640 dp.
        return px2dip(context, heightPx);

    }


    public static final int getWidthInDp(Context context) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        float widthPx = metrics.widthPixels;

        return px2dip(context, widthPx);

    }

    public static int dip2px(Context context, float value) {

        float density = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 7 dp at
        // density 1.5 is 10.5 + 0.5, giving 11 px.
        return (int) (value * density + 0.5F);

    }

    public static int px2dip(Context context, float value) {

        float density = context.getResources().getDisplayMetrics().density;

        // e.g. 100 px at density 3 is 33.33 + 0.5, truncated to 33 dp.
        return (int) (value / density + 0.5F);

    }

    public static int px2sp(Context context, float value) {

        // scaledDensity also includes the user's font-size setting, so sp results change with it.
        float density = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (value / density + 0.5F);

    }

    public static int sp2px(Context context, float value) {

        float density = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (value * density + 0.5F);

    }
}
