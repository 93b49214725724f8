/*
 * Implements the five overridden requests as no-ops: show, interstitial and readiness calls never
 * invoke their callback, and showBanner always reports false, so a caller waiting on an answer
 * gets none.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class JalleriaGame4399 extends JalleriaAdsCommon {
    Activity activity;

    public JalleriaGame4399(Activity _activity) {
        this.activity = _activity;
    }


    @Override
    public void show(final OtherCallCallBack callBack) {

    }

    @Override
    public void showInersititial(final OtherCallCallBack callBack) {

    }

    @Override
    public void vedioCanShow(final OtherCallCallBack callBack) {

    }

    @Override
    public boolean showBanner(int x, int y, int adWidth, int adHeight) {
        return false;
    }

    @Override
    public void hideBannder() {

    }
}
