// Stand-in for the 4399 AdUnion rewarded video (test mode): it loads when made and again after each
// showing; a shown video plays to its end.
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private final OnAuVideoAdListener listener;
    private boolean ready;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        this.listener = listener;
        load();
    }

    private void load() {
        AdUnionSDK.answerLater(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onVideoAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onVideoAdFailed("no video loaded");
            return;
        }
        ready = false;
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
        load();
    }
}
