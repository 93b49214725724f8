package com.dalsatec.sdk.ads;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

/**
 * Every method does nothing: callbacks are never called and showBanner reports false.
 */
public class JalleriaGame4399 extends JalleriaAdsCommon {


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
