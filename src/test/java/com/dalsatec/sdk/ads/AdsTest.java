/*
 * Robolectric tests of JalleriaReflectAds. A back end is named by its class name, created on first
 * use and kept in the static adsList, which each test clears before building the screen. The tests
 * check that one instance is kept per name, that the screen's lifecycle reaches the back ends, and
 * how rewarded video, interstitials, banners and native ads answer. The ad SDKs here finish
 * loading only when the main looper idles, so several checks call a method, idle, then call it
 * again.
 */
package com.dalsatec.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.google.android.gms.ads.AdView;
import com.jalleria.game.UnityPlayerActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static final String ADMOB = "com.dalsatec.sdk.ads.JalleriaAdmob";
    static final String ADS_UNION = "com.dalsatec.sdk.ads.JalleriaAdsUnion";
    static final String UNITY_ADS = "com.dalsatec.sdk.ads.JalleriaUnityAds";
    static final String GAME4399 = "com.dalsatec.sdk.ads.JalleriaGame4399";
    /**
     * The binary name with $, because the nested class is loaded by name.
     */
    static final String RECORDER = "com.dalsatec.sdk.ads.AdsTest$Recorder";

    /** A back end that records the lifecycle calls it gets. */
    public static class Recorder extends JalleriaGame4399 {
        /**
         * Static because JalleriaReflectAds creates the instance, not the test. It is never
         * cleared, and only one test uses it.
         */
        static final List<String> calls = new ArrayList<>();

        public Recorder(Activity activity) {
            super(activity);
            calls.add("created");
        }

        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onRestart() { calls.add("restart"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    ActivityController<UnityPlayerActivity> screen;
    JalleriaReflectAds ads;
    final List<String> replies = new ArrayList<>();
    final OtherCallCallBack reply = replies::add;

    @Before
    public void openGameScreen() throws Exception {
        // adsList is static and shared by every JalleriaReflectAds. Clearing it first makes the
        // back ends be built with this test's screen, and lets the screen's own instance and the
        // one built below share a single cache.
        Field cache = JalleriaReflectAds.class.getDeclaredField("adsList");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ads = new JalleriaReflectAds(screen.get());
    }

    /**
     * Runs the work posted to the main thread, which is when ads finish loading and posted results
     * are answered.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNameCreatesItsBackEndOnceAndLifecycleReachesIt() {
        ads.showBanner(ADMOB, 0, 0, 320, 50);
        assertTrue(ads.getJalleriaAds(ADMOB) instanceof JalleriaAdmob);
        JalleriaAdsCommon admob = ads.getJalleriaAds(ADMOB);
        ads.vedioCanShow(ADMOB, reply);
        // A second call with the same name returns the cached instance instead of creating another
        // one.
        assertSame(admob, ads.getJalleriaAds(ADMOB));
        assertEquals(1, adViews().size());
        // The Admob video is not loaded yet, so the only answer is "false".
        assertEquals(Arrays.asList("false"), replies);

        // An unknown class name and the 4399 back end each still return a non-null back end, and
        // neither answers, so replies keeps its single entry.
        for (String doesNothing : new String[]{"com.example.NoSuchAds", GAME4399}) {
            ads.vedioCanShow(doesNothing, reply);
            ads.show(doesNothing, reply);
            assertNotNull(ads.getJalleriaAds(doesNothing));
        }
        assertTrue(ads.getJalleriaAds(GAME4399) instanceof JalleriaGame4399);
        assertEquals(Arrays.asList("false"), replies);

        // Used only to create the Recorder. Because adsList is shared, the screen's own
        // JalleriaReflectAds then passes the lifecycle calls below on to it.
        ads.hideBannder(RECORDER);
        screen.pause().stop().restart().resume().pause().stop().destroy();
        // Android calls onRestart before onStart, which is why "restart" comes before "start";
        // "created" is first because it is added in the constructor.
        assertEquals(Arrays.asList("created", "pause", "stop", "restart", "start", "resume", "pause", "stop", "destroy"), Recorder.calls);
    }

    /** The Admob banners in the game screen's overlay. */
    private static List<View> adViews() {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < UnityPlayerActivity.mFrameLayout.getChildCount(); i++) {
            if (UnityPlayerActivity.mFrameLayout.getChildAt(i) instanceof AdView) found.add(UnityPlayerActivity.mFrameLayout.getChildAt(i));
        }
        return found;
    }

    @Test
    public void rewardedVideoIsFalseUntilLoadedThenPlays() {
        for (String name : new String[]{ADMOB, ADS_UNION, UNITY_ADS}) {
            replies.clear();
            // Before the main looper idles each back end answers "false"; after idling the check
            // answers "true" and showing the video earns "true".
            ads.vedioCanShow(name, reply);
            idle();
            ads.vedioCanShow(name, reply);
            ads.show(name, reply);
            assertEquals(name, Arrays.asList("false", "true", "true"), replies);
        }
        // Runs the work left by the last show before the skipped video is set up.
        idle();
        UnityAds.nextFinish = UnityAds.FinishState.SKIPPED;
        ads.show(UNITY_ADS, reply);
        assertEquals("a skipped video earns nothing", "false", replies.get(3));
    }

    @Test
    public void interstitialIsShown() {
        for (String name : new String[]{ADMOB, ADS_UNION}) {
            replies.clear();
            ads.showInersititial(name, reply);
            idle();
            ads.showInersititial(name, reply);
            idle();
            // The names are compared by reference, which works because the same constant is
            // passed. Admob answers "false" before loading, while AdsUnion answers "true" both
            // times.
            assertEquals(name, name == ADMOB ? Arrays.asList("false", "true") : Arrays.asList("true", "true"), replies);
        }
    }

    @Test
    public void bannerIsPlacedFromTheBottomShownAndHidden() {
        int screenHeight = screen.get().getResources().getDisplayMetrics().heightPixels;
        for (String name : new String[]{ADMOB, ADS_UNION}) {
            // x is measured from the left and y from the bottom. With heightPixels 800 and y 20,
            // the banner's bottom edge sits at 780.
            ads.showBanner(name, 10, 20, 300, 50);
            idle();
            ads.showBanner(name, 10, 20, 300, 50);
            idle();
            JalleriaAdsCommon backEnd = ads.getJalleriaAds(name);
            // The AdsUnion banner is reached through its adsManager; the Admob banner is the one
            // AdView found in the layout.
            View banner = backEnd instanceof JalleriaAdsUnion ? ((JalleriaAdsUnion) backEnd).adsManager.bannerView : adViews().get(0);
            assertSame(name, UnityPlayerActivity.mFrameLayout, banner.getParent());
            assertEquals(name, View.VISIBLE, banner.getVisibility());
            int[] onScreen = new int[2];
            banner.getLocationOnScreen(onScreen);
            assertEquals(name, 10, onScreen[0]);
            assertEquals(name, screenHeight - 20, onScreen[1] + banner.getHeight());
            ads.hideBannder(name);
            idle();
            // Hiding sets INVISIBLE rather than removing the view, so it stays in the layout.
            assertEquals(name, View.INVISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void nativeAdDataIsAnsweredAndExposureAndClickReachTheAd() {
        // The data is answered only after idling, as JSON with non-empty desc, icon and img_url.
        ads.getNativeADDataWithClassName(ADS_UNION, reply);
        idle();
        assertEquals(1, replies.size());
        JSONObject data = JSON.parseObject(replies.get(0));
        assertTrue(data.getString("desc").length() > 0);
        assertTrue(data.getString("icon").length() > 0);
        assertTrue(data.getString("img_url").length() > 0);

        ShadowLog.clear();
        ads.nativeExposuredWithClassName(ADS_UNION);
        ads.nativeClickWithClassName(ADS_UNION);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NativeAD");
        assertEquals(2, logs.size());
        // The exposure log ends with FrameLayout, the type of the layout that holds the game.
        assertTrue(logs.get(0).msg.startsWith("exposured") && logs.get(0).msg.endsWith("FrameLayout"));
        assertTrue(logs.get(1).msg.startsWith("clicked"));
    }
}
