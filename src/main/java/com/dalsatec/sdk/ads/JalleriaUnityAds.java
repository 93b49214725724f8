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
        // Kept for the listener methods until the ad ends.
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
        // Only a video watched to its end reports "true"; a skipped one reports "false".
        if (playCallBack!=null){
            playCallBack.onReturn(finishState == UnityAds.FinishState.COMPLETED ? "true" : "false");
            playCallBack = null;
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Errors go to the caller of a show that has not ended as "false"; otherwise they are dropped.
        if (playCallBack!=null){
            playCallBack.onReturn("false");
        }
    }
}
