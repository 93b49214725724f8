/*
 * Forwards each ad request to an AdsManager built on the Activity and
 * UnityPlayerActivity.mFrameLayout, and turns its AdsCallBack results into OtherCallCallBack
 * answers. For show, interstitial and readiness calls, onSuccess becomes "true" and onFail becomes
 * "false". Native ad data passes the manager's message through unchanged. Nothing is posted to the
 * UI thread here, so each call runs on whatever thread the caller uses.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.jalleria.ads.AdsCallBack;
import com.jalleria.ads.AdsManager;
import com.jalleria.game.UnityPlayerActivity;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class JalleriaAdsUnion extends JalleriaAdsCommon {
    Activity activity;
    OtherCallCallBack playCallBack ;
    public AdsManager adsManager;

    public JalleriaAdsUnion(Activity _activity) {
        this.activity =_activity;
        adsManager = new AdsManager(activity, UnityPlayerActivity.mFrameLayout);
    }

    @Override
    public void showInersititial(final OtherCallCallBack callBack) {
    adsManager.showInersititial(new AdsCallBack() {
        @Override
        public void onSuccess(String msg) {
            callBack.onReturn("true");
        }

        @Override
        public void onFail(String msg) {
            callBack.onReturn("false");
        }
    });
    }

    @Override
    public void vedioCanShow(final OtherCallCallBack callBack) {
        adsManager.vedioCanShow(new AdsCallBack() {
            @Override
            public void onSuccess(String msg) {
                callBack.onReturn("true");
            }

            @Override
            public void onFail(String msg) {
                callBack.onReturn("false");
            }
        });
    }

    @Override
    public void show(final OtherCallCallBack callBack) {
        // Which outcome counts as success is decided inside AdsManager; this layer only maps
        // onSuccess to "true" and onFail to "false".
        adsManager.showVedio(new AdsCallBack() {
            @Override
            public void onSuccess(String msg) {
                callBack.onReturn("true");
            }

            @Override
            public void onFail(String msg) {
                callBack.onReturn("false");
            }
        });
    }

    @Override
    public void getNativeADData(final OtherCallCallBack callBack) {
        // Both outcomes hand msg on unchanged, so the caller can tell success from failure only by
        // the message itself.
        adsManager.getNativeADData(new AdsCallBack() {
            @Override
            public void onSuccess(String msg) {
                callBack.onReturn(msg);
            }

            @Override
            public void onFail(String msg) {
                callBack.onReturn(msg);
            }
        });
    }

    @Override
    public void nativeExposured() {
        adsManager.nativeExposured();
    }

    @Override
    public void nativeClick() {
        adsManager.nativeClick();
    }

    @Override
    public boolean showBanner(int x, int y, int adWidth, int adHeight) {
        adsManager.showBanner(x, y, adWidth,adHeight);
        // The manager's call gives no answer here, so true is returned whether or not a banner
        // appears.
        return true;
    }

    @Override
    public void hideBannder() {
        adsManager.hideBannder();
    }

}
