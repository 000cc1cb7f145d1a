/*
 * Shows one native ad as a banner in an overlay at the bottom of the given activity. The
 * constructor builds the overlay and inflated layout, binds AQuery to that layout, and creates a
 * NativeAd whose listener fills the icon, title and description from the first returned item and
 * reports the impression. The close button shows only closeDelayMs after each successful load.
 * loadNativeAd starts a request; clicks on the icon, button or layout forward to the ad item and
 * hide the banner, while the close button and load failures only hide it. CircleTransform gives
 * the loaded image rounded corners.
 */
package com.rensabex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.yzxx.colorsprint.nearme.gamecenter.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeBannerAd {
    private AQuery mAQuery;
    private Activity mActivity;
    /**
     * Item from the latest successful load; null before then, which makes clicks do nothing.
     */
    private INativeAdData mINativeAdData;
    private NativeAd mNativeAd;
    private RelativeLayout nativeIconAdView;
    private ImageView closeButtonView;
    /**
     * Each instance builds its own containers on its activity and inflates its own nativeIconAdView.
     */
    private RelativeLayout rootContainer;
    private RelativeLayout bannerContainer;
    /**
     * Delay in milliseconds before the close button appears after each load.
     */
    private int closeDelayMs;

    public NativeBannerAd(Activity context, String advertId, int closeDelayMs) {
        mActivity = context;
        this.closeDelayMs = closeDelayMs;
        // Must run before AQuery is made, because AQuery finds the ids below in this instance's
        // inflated layout.
        initNativeBannerView();
        // Scoping AQuery to the inflated view makes its id lookups search this layout only.
        mAQuery = new AQuery(mActivity, nativeIconAdView);

        mNativeAd = new NativeAd(mActivity, advertId, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // A null or empty list leaves the banner and its previous content as they were.
                if (list != null && list.size() > 0) {
                    logOut("onAdSuccess 加载原生广告成功 size=" + list.size());
                    // Re-shows a banner hidden earlier by a click, close or failure.
                    if (nativeIconAdView != null && nativeIconAdView.getVisibility() != View.VISIBLE) {
                        nativeIconAdView.setVisibility(View.VISIBLE);
                    }
                    // Only the first item is used; any others are ignored.
                    mINativeAdData = list.get(0);
                    String url = "";
                    //原生Icon广告
                    if (mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
                        url = mINativeAdData.getIconFiles().get(0).getUrl();
                        Picasso.with(mActivity)
                                .load(url)
                                .transform(new CircleTransform(15))
                                .into((ImageView) nativeIconAdView.findViewById(R.id.native_banner_icon));
                    } else if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                        url = mINativeAdData.getImgFiles().get(0).getUrl();
                        Picasso.with(mActivity)
                                .load(url)
                                .transform(new CircleTransform(15))
                                .into((ImageView) nativeIconAdView.findViewById(R.id.native_banner_icon));
                    }
                    logOut("：" + url);

                    closeButtonView = nativeIconAdView.findViewById(R.id.native_banner_close);
                    // Hidden on every success so each newly shown ad gets its own delay before it
                    // can be closed.
                    closeButtonView.setVisibility(View.INVISIBLE);

                    // TimerTask runs on the timer's own thread, so the view change is posted to
                    // the UI thread. closeDelayMs is the delay in milliseconds, and the timer is
                    // cancelled after its one run, which ends its thread.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeButtonView.setVisibility(View.VISIBLE);
                                }
                            });
                            timer.cancel();
                        }
                    };
                    // Runs once after closeDelayMs; the task cancels the timer itself.
                    timer.schedule(task, closeDelayMs);

                    // Null text from the ad becomes "" so the label is cleared rather than left
                    // stale.
                    mAQuery.id(R.id.native_banner_desc).text(
                            mINativeAdData.getDesc() == null ? "" : mINativeAdData.getDesc());

                    mAQuery.id(R.id.native_banner_title).text(
                            mINativeAdData.getTitle() == null ? "" : mINativeAdData.getTitle());

                    // The impression is reported only for a valid item and after the views are
                    // filled.
                    if (mINativeAdData != null && mINativeAdData.isAdValid())
                        mINativeAdData.onAdShow(nativeIconAdView);

                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                // Both failure paths hide the banner so a stale ad is not left on screen.
                hideNativeAd();
                logOut("onAdFailed 调用原生广告统计方法出错,错误码：" + nativeAdError.toString());
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData nativeAdData) {
                hideNativeAd();
                logOut("onAdError 调用原生广告统计方法出错,错误码：" + nativeAdError.toString());
            }
        });

        // Icon, button and whole layout share one click handler; the close view has its own.
        mAQuery.id(R.id.native_banner_icon).clicked(adClickListener);
        mAQuery.id(R.id.native_banner_but).clicked(adClickListener);
        mAQuery.id(R.id.native_banner_layout).clicked(adClickListener);

        mAQuery.id(R.id.native_banner_close).clicked(adCloseListener);
    }

    View.OnClickListener adClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            logOut("2222222222222222" + mINativeAdData);
            if (mINativeAdData != null) {
                logOut("111111111111111111" + mINativeAdData.getDesc());
                // The clicked view is passed to the ad item so the SDK records the click before
                // the banner is hidden.
                mINativeAdData.onAdClick(v);

                hideNativeAd();
            }
        }
    };

    View.OnClickListener adCloseListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (nativeIconAdView != null) {
                // Only hides the view; the ad item is kept and no new load starts.
                nativeIconAdView.setVisibility(View.INVISIBLE);
            }
        }
    };


    public void loadNativeAd() {
        if (closeButtonView != null) {
            // Made visible before the request; a successful load hides it again and the timer
            // reveals it later.
            closeButtonView.setVisibility(View.VISIBLE);
        }
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }

    public void loadNativeAd(RelativeLayout.LayoutParams params) {
        if (mNativeAd != null) {
            // Replaces the ad view's layout params before loading; unlike the no-argument form,
            // the close button is not touched.
            nativeIconAdView.setLayoutParams(params);
            mNativeAd.loadAd();
        }
    }


    public void hideNativeAd() {
        if (nativeIconAdView != null) {
            nativeIconAdView.setVisibility(View.INVISIBLE);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest, e.g. 50 dp at density 2 is 100.5, truncated to 100 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initNativeBannerView() {
        // Builds the views only on the first call, so calling it again does not add a second
        // overlay.
        if (rootContainer == null) {
            rootContainer = new RelativeLayout(mActivity);//穿屏根布局
            bannerContainer = new RelativeLayout(mActivity);//穿屏根布局

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootContainer, lp1);

            // The banner container is 140 pixels high, as wide as its content, and pinned to the
            // bottom.
            int dim = 140;
            RelativeLayout.LayoutParams ruleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dim);
            ruleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            bannerContainer.setLayoutParams(ruleParams);

            // Inflated with no parent, so its layout params are set explicitly on the next line.
            nativeIconAdView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.native_new_banner_layout, null);
            // Reuses the full-size params, making the ad view fill the 140-pixel container.
            nativeIconAdView.setLayoutParams(lp1);
            bannerContainer.addView(nativeIconAdView);
            rootContainer.addView(bannerContainer);
        }
    }

    /**
     * 解决原生广告icon图片在ImageView加载中的圆角问题
     */
    public class CircleTransform implements Transformation {
        /**
         * Corner radius in pixels, used both for drawing and in the cache key.
         */
        private int radius;

        public CircleTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();

            // The output has the same size and pixel format as the source.
            Bitmap bitmap = Bitmap.createBitmap(width, height, source.getConfig());

            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            // The shader fills the rounded rectangle with the image, so pixels outside the corners
            // stay transparent.
            canvas.drawRoundRect(new RectF(new Rect(0, 0, width, height)), radius, radius, paint);

            paint.setFilterBitmap(true);
            // SRC_IN redraws the source only where the rounded shape already has pixels, keeping
            // the corners cut.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);

            // Picasso expects the input to be recycled when a different bitmap is returned; it
            // must not be used after this.
            source.recycle();

            return bitmap;
        }

        @Override
        public String key() {
            // Picasso caches transformed results by this key, so different radii are stored
            // separately.
            return "round : radius = " + radius;
        }
    }

    /**
     * 日志输出（已关闭）
     */
    private static void logOut(String logInfo) {
    }
}
