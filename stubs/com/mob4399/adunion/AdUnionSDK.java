// Stand-in for the 4399 AdUnion SDK (test mode): init always succeeds; loads are answered later on
// the main thread.
package com.mob4399.adunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {
    public static void init(Activity activity, String appId, OnAuInitListener listener) {
        listener.onSucceed();
    }

    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
