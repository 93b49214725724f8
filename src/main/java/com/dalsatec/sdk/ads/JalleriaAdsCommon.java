package com.dalsatec.sdk.ads;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

/**
 * Base of every ad back end that JalleriaReflectAds creates. The native-ad and lifecycle methods do
 * nothing unless a back end overrides them.
 */
public abstract class JalleriaAdsCommon {

    public abstract void show(OtherCallCallBack callBack);

    public abstract void showInersititial(OtherCallCallBack callBack);

    public abstract void vedioCanShow(OtherCallCallBack callBack);

    public abstract boolean showBanner(int x, int y, int adWidth, int adHeight);

    public abstract void hideBannder();

    public void getNativeADData(OtherCallCallBack callBack) {
    }

    public void nativeExposured() {
    }

    public void nativeClick() {
    }

    public void nativeClose() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }
}
