package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads back end for rewarded video only. Interstitials do nothing, and showBanner reports
 * true without showing anything.
 */
public class JalleriaUnityAds extends JalleriaAdsCommon implements IUnityAdsListener {

    Activity activity;
    OtherCallCallBack playCallBack ;
    public JalleriaUnityAds(Activity _activity) {
        this.activity =_activity;
        // Debug mode is switched on for every build that uses this class.
        UnityAds.setDebugMode(true);
        UnityAds.initialize(activity,"YOUR_UNITY_GAME_ID",this);
    }

    @Override
    public void show(final OtherCallCallBack callBack) {
        // Kept for the listener methods and still set after the ad ends.
        playCallBack = callBack;
        if (UnityAds.isReady()){
            UnityAds.show(activity);
        }else{
            callBack.onReturn("false");
        }
    }

    @Override
    public void showInersititial(final OtherCallCallBack callBack) {

    }

    @Override
    public void vedioCanShow(final OtherCallCallBack callBack) {
        if (UnityAds.isReady()) {
            callBack.onReturn("true");
        }
        else {
            callBack.onReturn("false");
        }

    }

    @Override
    public boolean showBanner(int x, int y, int adWidth, int adHeight) {
        return true;
    }

    @Override
    public void hideBannder() {

    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // The finish state is ignored, so a skipped video also reports "true".
        if (playCallBack!=null){
            playCallBack.onReturn("true");
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Errors go to the last caller of show as "false"; before any show they are dropped.
        if (playCallBack!=null){
            playCallBack.onReturn("false");
        }
    }
}
