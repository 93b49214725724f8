/*
 * Serves AdMob rewarded video, interstitial and banner ads behind the JalleriaAdsCommon methods,
 * and answers each request through an OtherCallCallBack with "true" or "false". The constructor
 * creates and loads all three ad kinds and attaches the banner, hidden, to
 * UnityPlayerActivity.mFrameLayout, so that layout must exist before construction. Request-time
 * work is posted to the Activity's UI thread, and each show request reloads its ad whether or not
 * one was shown. A rewarded show is answered later by the listener methods through the shared
 * playCallBack field. Interstitial and readiness answers come straight from the posted task.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jalleria.game.UnityPlayerActivity;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

/**
 * Keeps one rewarded video, one interstitial and one banner for the object's lifetime and reuses
 * them on every call; playCallBack is the only state that outlives a single request.
 */
public class JalleriaAdmob extends JalleriaAdsCommon implements RewardedVideoAdListener {
    private RewardedVideoAd mRewardedVideoAd;
    Activity activity;
    private final AdView adView;
    private final InterstitialAd mInterstitialAd;
    OtherCallCallBack playCallBack ;
    public JalleriaAdmob(Activity _activity) {
        this.activity = _activity;
        MobileAds.initialize(_activity, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(_activity);
        // Registered before the first load below, so load, close and reward events all reach this
        // object.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.loadAd(getARequest());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(100, 100, 0, 0);
        adView.setLayoutParams(layoutParams);
        // Attached once and then hidden, so the view stays in the layout for the object's life;
        // showBanner and hideBannder only change its visibility, margins and ad.
        UnityPlayerActivity.mFrameLayout.addView(adView);
        // Fills width and height now, so they are set before any showBanner call.
        getWidthAndHeight();
        adView.setVisibility(View.INVISIBLE);

        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", getARequest());
        mInterstitialAd = new InterstitialAd(_activity);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(getARequest());

    }

    /**
     * A fresh default request with no extras is built for each load.
     */
    private AdRequest getARequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    @Override
    public void show(final OtherCallCallBack callBack) {
        // Kept for onRewarded and onRewardedVideoAdClosed; each call replaces the previous callback.
        playCallBack = callBack;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A shown video answers through onRewarded, or through onRewardedVideoAdClosed
                // when it is closed before a reward.
                if (mRewardedVideoAd.isLoaded()) {
                    // The next video is requested right after show, so isLoaded stays false until
                    // that load completes, and vedioCanShow answers "false" meanwhile.
                    mRewardedVideoAd.show();
                   //Reload
                    mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", getARequest());

                }
                else {
                    // With nothing loaded, the answer is "false" at once and a load starts, so a
                    // later show may find a video.
                    mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", getARequest());
                    callBack.onReturn("false");
                }
            }
        });
    }

    @Override
    public void showInersititial(final OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                    mInterstitialAd.loadAd(getARequest());
                    // "true" only means the interstitial was asked to show; it is sent right away,
                    // not when the ad closes, and no closing is reported.
                    callBack.onReturn("true");
                }
                else {
                    callBack.onReturn("false");
                    mInterstitialAd.loadAd(getARequest());
                }
            }
        });
    }

    @Override
    public void vedioCanShow(final OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only reads the loaded state and starts no load; a "false" here changes only when
                // an earlier load finishes or show starts a new one.
                if (mRewardedVideoAd.isLoaded()) {
                    callBack.onReturn("true");
                }
                else {
                    callBack.onReturn("false");
                }
            }
        });
    }

    /**
     * Screen size in pixels from the default display, refreshed by getWidthAndHeight; height is
     * what showBanner measures y against.
     */
    int width=0,height=0;
    /**
     * Set only by the banner listener's load callbacks; it stays false until the first load after
     * showBanner reports back.
     */
    boolean bannerLoaded = false;
    public void getWidthAndHeight(){

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

    }

    @Override
    public boolean showBanner(final int x, final int y, final int adWidth, final int adHeight) {
        // Measured on the calling thread before the task is posted, so the margin uses the screen
        // size at the time of the call.
        getWidthAndHeight();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new AdSize(adWidth,adHeight);
                }
                catch (Exception e1) {
                    try {
                        e1.printStackTrace();
                    }
                    catch (Exception e) {
                        return;
                    }
                }

                try {

                    adView.setVisibility(View.VISIBLE);
                    // For a 1920-pixel-high screen with y = 0 and adHeight = 50, the top margin is
                    // 1920 - 0 - 50 = 1870, which puts the banner's bottom edge on the screen's
                    // bottom edge; x is used as the left margin unchanged.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // y is measured from the bottom of the screen
                    layoutParams.setMargins(x, height-y-adHeight, 0, 0);
                    adView.setLayoutParams(layoutParams);
                    // Each call starts a new banner load at the new position.
                    adView.loadAd(getARequest());
                    // The listener is replaced on every call; it only records whether the latest
                    // load produced a banner.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            bannerLoaded = false;
                        }

                        @Override
                        public void onAdLoaded() {
                            // A load that leaves the view zero pixels wide counts as not loaded.
                            if (adView.getWidth() == 0) { bannerLoaded = false; }
                            else { bannerLoaded = true; }
                        }
                    });

                }catch (Exception e){
                }
            }
        });
        // Returns bannerLoaded as it stands now, as set by callbacks of earlier loads; the load
        // begun above updates it only when its callback arrives later.
        return bannerLoaded;
    }

    @Override
    public void hideBannder() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only hides the view; it stays attached with its ad and listener, and the next
                // showBanner shows it again.
                adView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Only logs the error code; no retry starts here, and the next show that finds nothing loaded
     * starts a new load.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("jalleriaAdmob  ", "onRewardedVideoAdFailedToLoad  "+i);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("jalleriaAdmob  ", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("jalleriaAdmob  ", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("jalleriaAdmob  ", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("jalleriaAdmob  ", "onRewardedVideoAdClosed");
        // After onRewarded has answered, playCallBack is null and closing sends nothing, so each
        // rewarded show gets one answer from these listeners.
        if (playCallBack!=null){
            playCallBack.onReturn("false");
            playCallBack = null;
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Null until show has been called, and again once the video has answered.
        if (playCallBack!=null){
            playCallBack.onReturn("true");
            playCallBack = null;
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
