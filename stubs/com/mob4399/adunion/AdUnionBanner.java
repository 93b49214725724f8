// Stand-in for the 4399 AdUnion banner (test mode): each load request hands the banner's view back at once.
package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner {
    private final OnAuBannerAdListener listener;
    private final View view;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        this.listener = listener;
        this.view = new View(activity);
        view.setBackgroundColor(Color.YELLOW);
    }

    public void loadAd() {
        listener.onBannerLoaded(view);
    }
}
