// Stand-in for the qq.e ad SDK's interstitial (test mode): each load request receives an ad, later on
// the main thread.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAD {
    private final String posId;
    private AbstractInterstitialADListener listener;
    private boolean received;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                received = true;
                listener.onADReceive();
            }
        });
    }

    public void show() {
        if (received) {
            received = false;
            Log.i("InterstitialAD", "shown " + posId);
        }
    }
}
