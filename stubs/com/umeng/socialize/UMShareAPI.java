// Stand-in for Umeng share's sign-in: no platform account is signed in unless a test's own call set
// one. It reaches no platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> signedInUsers = new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests only: the user that getPlatformInfo answers with on that platform, or null for nobody.
     */
    public static void testSignIn(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) {
            signedInUsers.remove(platform);
        } else {
            signedInUsers.put(platform, user);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user = signedInUsers.get(platform);
        if (user != null) {
            listener.onComplete(platform, ACTION_GET_INFO, user);
        } else {
            listener.onError(platform, ACTION_GET_INFO, new IllegalStateException(platform + ": not signed in"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
