/*
 * Wraps two ad SDKs behind callback-based calls for one activity. The AdUnion classes drive a
 * banner and a rewarded video, and the com.qq.e classes drive interstitials and a native ad whose
 * text and image URLs come back as JSON. The constructor starts AdUnion init and builds the native
 * loader. The banner and video objects are only created through initBanner, which runs after a
 * successful init or from showBanner. Video results are held in callback fields that are cleared
 * after one use, and banner view changes are posted to the UI thread.
 */
package com.jalleria.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdsManager {
    /**
     * Host activity, used to build the SDK objects and to post banner changes to the UI thread.
     */
    public Activity activity;
    /**
     * Container that receives the banner view and is passed as the view when native exposure and
     * clicks are reported.
     */
    public FrameLayout mFrameLayout;

    public static String TAG="adsManager";
    private AdUnionVideo videoAd;
    /**
     * Static, so it is shared by all instances; it is set only when AdUnion init succeeds.
     */
    public static boolean initOk=false;

    /**
     * Pending answer to vedioCanShow; it is nulled right after being called, so it fires at most
     * once.
     */
    public AdsCallBack showCallBack=null;
    /**
     * Pending answer to showVedio. Whichever of complete, closed or failed arrives first answers
     * it, and later events find it null.
     */
    public AdsCallBack completeCallBack=null;

    public AdsManager(final Activity activity, FrameLayout mFrameLayout){
        this.activity=activity;
        this.mFrameLayout=mFrameLayout;
        String appId = "YOUR_ADUNION_APP_ID";
        // Init is asynchronous, so video calls made before onSucceed find no video object and
        // fail, unless showBanner has already called initBanner.
        AdUnionSDK.init(activity, appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                initOk=true;
                // Skips initBanner when showBanner already created the banner, so a second banner
                // and video pair is not built.
                if (banner==null) {
                    initBanner();
                }
            }

            @Override
            public void onFailed(String message) {
                Log.i("AD_DEMO onFailed", message == null ? "" : message);
            }
        });
        if (nativeAD == null) {
            // The native loader is made once here; getNativeADData only triggers loads on it and
            // swaps the callback it reports to.
            nativeAD = new NativeAD(activity, Constants.APPID, Constants.NativeExpressPosID, new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> list) {
                    if (nativeADCallBack!=null) {
                        // getNativeADData asks for one ad, so only the first entry is used. It is
                        // kept so that nativeExposured and nativeClick can report on it.
                        nativeAdItem = list.get(0);
                        JSONObject item =new JSONObject();
                        item.put("desc",nativeAdItem.getDesc());
                        item.put("icon",nativeAdItem.getIconUrl());
                        item.put("img_url",nativeAdItem.getImgUrl());
                        // The caller gets a JSON string with the keys desc, icon and img_url.
                        nativeADCallBack.onSuccess(JSON.toJSONString(item));
                    }
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    // The no-fill path and the error path both report a failure with an empty
                    // message.
                    nativeADCallBack.onFail("");
                }

                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                }

                @Override
                public void onADError(NativeADDataRef nativeADDataRef, com.qq.e.comm.util.AdError adError) {
                    nativeADCallBack.onFail("");
                }
            });
        }

    }

    /**
     * Creates the banner, starts its first load, and creates the rewarded video object. Each call
     * replaces both objects.
     */
    public void initBanner(){
        String bannerPosId = "9800";
        banner=new AdUnionBanner(activity, bannerPosId, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                try {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Fixed 100-pixel placement until showBanner sets the real size and margins.
                    layoutParams.setMargins(100, 100, 0, 0);
                    view.setLayoutParams(layoutParams);
                    // A view can have only one parent, and addView throws if the view still has
                    // one, so it is detached first.
                    if (view.getParent() != null) {
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                    mFrameLayout.addView(view);
                    // Added hidden, so it keeps its layout slot but stays unseen until showBanner
                    // makes it visible.
                    view.setVisibility(View.INVISIBLE);
                    bannerView = view;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBannerFailed(String message) {
                Log.i("AD_DEMO banner", "加载失败" + message);
            }

            @Override
            public void onBannerClicked() {
                Log.i("AD_DEMO banner", "广告被点击");
            }

            @Override
            public void onBannerClosed() {
                Log.i("AD_DEMO", "广告被关闭");
            }
        });
        banner.loadAd();

        // The loaded event answers a pending vedioCanShow with "true".
        videoAd= new AdUnionVideo(activity, "9799", new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                Log.e(TAG,"VideoAd loaded");
                if (showCallBack!=null) {
                    showCallBack.onSuccess("true");
                    showCallBack=null;
                }
            }

            @Override
            public void onVideoAdShow() {
                Log.e(TAG,"VideoAd show");
            }

            @Override
            public void onVideoAdFailed(String s) {
                Log.e(TAG,s);
                // A failure answers both pending callbacks with "false", so a caller waiting on
                // either one gets a reply.
                if (showCallBack!=null) {
                    showCallBack.onFail("false");
                    showCallBack=null;
                }
                if (completeCallBack!=null) {
                    completeCallBack.onFail("false");
                    completeCallBack=null;
                }
            }

            @Override
            public void onVideoAdClicked() {
                Log.e(TAG,"VideoAd clicked");
            }

            @Override
            public void onVideoAdClosed() {
                Log.e(TAG,"VideoAd closed");
                // Closing reports failure with an empty message. If the complete event came first,
                // the callback is already null and the caller keeps the success.
                if (completeCallBack!=null) {
                    completeCallBack.onFail("");
                    completeCallBack=null;
                }
            }

            @Override
            public void onVideoAdComplete() {
                Log.e(TAG,"VideoAd complete");
                if (completeCallBack!=null) {
                    completeCallBack.onSuccess("");
                    completeCallBack=null;
                }
            }
        });
    }

    /**
     * Builds a new interstitial on every call. The callback is answered by whichever listener
     * method runs: success right after show, or "onNoAd" when there is no fill.
     */
    public void showInersititial(final AdsCallBack callBack){
        final InterstitialAD iad = new InterstitialAD(activity, Constants.APPID, Constants.InterteristalPosID);
        iad.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                callBack.onFail("onNoAd");
            }

            @Override
            public void onADReceive() {
                // Shown as soon as it arrives, so success tells the caller that show was called,
                // not merely that the ad loaded.
                iad.show();
                callBack.onSuccess("");
            }
        });
        iad.loadAD();
    }

    /**
     * Answers synchronously. With no video object it reports "false"; otherwise it reports "true"
     * or "false" from isReady. Every branch clears showCallBack.
     */
    public void vedioCanShow(AdsCallBack callBack){
        showCallBack=callBack;
        if (videoAd==null){
            if (showCallBack!=null) {
                showCallBack.onFail("false");
                showCallBack=null;
            }
            if (initOk==false) {
                if (showCallBack!=null) {
                    showCallBack.onFail("false");
                    showCallBack=null;
                }
            }
        }
        else {
            boolean ready=videoAd.isReady();
            if (ready==true) {
                if (showCallBack!=null) {
                    showCallBack.onSuccess("true");
                    showCallBack=null;
                }
            } else{
                if (showCallBack!=null) {
                    showCallBack.onFail("false");
                    showCallBack=null;
                }
            }
        }
    }

    /**
     * The result comes later through the video listener. With no video object the callback fails
     * at once with an empty message, so a non-null callBack is expected here.
     */
    public void showVedio(AdsCallBack callBack){
        completeCallBack=callBack;
        if (videoAd!=null) {
            videoAd.show();
        }
        else{
            completeCallBack.onFail("");
            completeCallBack=null;
        }
    }

    public AdsCallBack nativeADCallBack;
    public NativeAD  nativeAD;
    public NativeADDataRef nativeAdItem;
    /**
     * Stores the callback for the listener built in the constructor and requests a single ad; a
     * new call replaces the previous callback.
     */
    public void getNativeADData(AdsCallBack callBack){
        nativeADCallBack=callBack;
        int count=1;
        nativeAD.loadAD(count);
    }

    public void nativeExposured(){
        // nativeExposured and nativeClick both report against mFrameLayout and do nothing until an
        // ad has loaded.
        if (nativeAdItem!=null) {
            nativeAdItem.onExposured(mFrameLayout);
        }
    }
    public void nativeClick() {
        if (nativeAdItem!=null) {
            nativeAdItem.onClicked(mFrameLayout);
        }
    }

    public AdUnionBanner banner;
    public View bannerView;

    /**
     * Arguments are pixels, and marginBottom is measured from the bottom of the screen.
     */
    public void showBanner(final int marginLeft,final int marginBottom,final int viewWidth,final int viewHeight){
        // Read before posting, so the runnable uses the current screen height.
        getWidthAndHeight();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (banner==null) {
                        initBanner();
                    }
                    // Each call reloads, and a new view arrives later through onBannerLoaded. The
                    // current bannerView is shown and resized now.
                    banner.loadAd();
                    if (bannerView!=null) {
                        bannerView.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth,viewHeight);
                        // Top margin = screen height - marginBottom - viewHeight. For example,
                        // height 1920, marginBottom 0 and viewHeight 150 give 1770, so the
                        // banner's bottom edge sits on the screen's bottom edge.
                        layoutParams.setMargins(marginLeft, height-marginBottom-viewHeight, 0, 0);
                        bannerView.setLayoutParams(layoutParams);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Uses INVISIBLE rather than removing the view, so the same view stays in the container for
     * showBanner to reveal.
     */
    public void hideBannder(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView!=null) {
                    bannerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    int width=0;
    int height=0;

    /**
     * Fills width and height in pixels from the default display; showBanner only reads height.
     */
    public void getWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }


}
