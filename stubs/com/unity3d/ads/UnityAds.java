// Stand-in for Unity Ads (test mode): a video is ready some time after initialize and again after each
// showing; a shown video plays to its end unless a test sets nextFinish.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean debugMode;
    private static boolean ready;
    /** How the next shown video ends, as a player who watches or skips it would end it. */
    public static FinishState nextFinish = FinishState.COMPLETED;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        load();
    }

    private static void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onUnityAdsReady(PLACEMENT);
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no video ready");
            return;
        }
        ready = false;
        listener.onUnityAdsStart(PLACEMENT);
        FinishState finish = nextFinish;
        nextFinish = FinishState.COMPLETED;
        listener.onUnityAdsFinish(PLACEMENT, finish);
        load();
    }
}
