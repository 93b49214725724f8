// Stand-in for the qq.e native ad loader (test mode): each load request is answered later on the
// main thread with as many ads as asked for.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    private final String posId;
    private final NativeAdListener listener;
    private int loaded;

    public NativeAD(Activity activity, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (count < 1) {
                    listener.onNoAD(new AdError(5004, "no ad asked for"));
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<NativeADDataRef>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeADDataRef(posId, ++loaded));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef nativeADDataRef);

        void onADError(NativeADDataRef nativeADDataRef, AdError adError);
    }
}
