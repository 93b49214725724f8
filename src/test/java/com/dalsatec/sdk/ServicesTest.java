/*
 * Robolectric tests of the services the game's scripts use. They cover call dispatch through
 * OtherCall, file upload through QiNiu against a local HTTP server, push token and alias, social
 * sharing and sign-in, the system share chooser, and permission requests answered through the
 * screen. Before each test the Social singleton is cleared and a fresh UnityPlayerActivity is
 * built. Each service hands its answers to reply, which appends them in order to replies, so the
 * asserts check both order and count.
 */
package com.dalsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.dalsatec.sdk.otherCall.OtherCall;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.dalsatec.sdk.permission.PermissionCheckAndGet;
import com.dalsatec.sdk.qiniu.QiNiu;
import com.dalsatec.sdk.umeng.Push;
import com.dalsatec.sdk.umeng.SimpleSocial;
import com.dalsatec.sdk.umeng.Social;
import com.jalleria.game.AppStart;
import com.jalleria.game.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The services the game's scripts call on the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    final List<String> replies = new ArrayList<>();
    final OtherCallCallBack reply = replies::add;
    UnityPlayerActivity screen;

    @Before
    public void openGameScreen() throws Exception {
        // Social is one per process; each test has its own game screen.
        java.lang.reflect.Field social = Social.class.getDeclaredField("instance");
        social.setAccessible(true);
        social.set(null, null);
        // setup runs create, start and resume, so onCreate has filled UnityPlayerActivity's
        // statics before any test uses them.
        screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void signOut() {
        // Passing null clears the WEIXIN sign-in that socialLoginAnswersErrorUntilSignedIn sets,
        // so it can't carry over into other tests.
        UMShareAPI.testSignIn(SHARE_MEDIA.WEIXIN, null);
    }

    /** A method the game's scripts could name to OtherCall. */
    public static void shout(String value, OtherCallCallBack callBack) {
        // A public static method taking a value and a callback, the form the dispatch test calls
        // by name. For example, "go-+-team" answers "GO-+-TEAM!".
        callBack.onReturn(value.toUpperCase() + "!");
    }

    @Test
    public void callDispatchRepliesToTheGameWithTheCallId() {
        ShadowLog.clear();
        // In "7-+-go-+-team" the first piece, 7, is the call id and the rest, "go-+-team", is
        // passed as the value. The reply goes out as the Unity log
        // "GameManager.onCallBackMessage(7-+-GO-+-TEAM!)".
        OtherCall.CallFuction(ServicesTest.class.getName(), "shout", "7-+-go-+-team");
        // An unknown method name logs no GameManager message, so the list holds only the one from
        // shout.
        OtherCall.CallFuction(ServicesTest.class.getName(), "noSuchMethod", "8-+-x");
        assertEquals(List.of("GameManager.onCallBackMessage(7-+-GO-+-TEAM!)"),
                ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).filter(m -> m.startsWith("GameManager")).toList());
    }

    @Test
    public void uploadAnswersTheFileAddressOrNothing() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 binds any free port, which is read back below to build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] body = "{\"key\":\"shots/a.png\"}".getBytes();
            // Both paths return the same body with a key, so only the status can tell /up (200)
            // apart from every other path (500).
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/up") ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            File file = File.createTempFile("shot", ".png");
            Files.write(file.toPath(), "image-bytes".getBytes());
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            new QiNiu().SubmitPost(base + "/up", file.getPath(), replies::add);
            new QiNiu().SubmitPost(base + "/broken", file.getPath(), replies::add);
            // Nothing answers on port 1, so this upload fails at the connection.
            new QiNiu().SubmitPost("http://127.0.0.1:1/up", file.getPath(), replies::add);
            // The calls answer in the order they were made. Success gives QiNiu.host plus the
            // returned key. The 500 answer and the connection failure both give "", the value
            // QiNiuListener uses for failure.
            assertEquals(List.of(QiNiu.host + "shots/a.png", "", ""), replies);
            // The multipart body carries the file bytes under the field "file" and the upload
            // token under the field "token".
            assertTrue(received.get(0).contains("name=\"file\"") && received.get(0).contains("image-bytes"));
            assertTrue(received.get(0).contains("name=\"token\"") && received.get(0).contains("YOUR_QINIU_UPLOAD_TOKEN"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pushKeepsTheDeviceTokenAndAddsTheAlias() {
        // The token has 32 characters, and is already there because onCreate built Push.
        assertEquals(32, Push.deviceToken.length());
        Push.addUmengAlias("player-9");
        // The alias is recorded in the push agent under the SINA_WEIBO entry.
        assertEquals("player-9", PushAgent.getInstance(screen).aliases.get("SINA_WEIBO"));
    }

    @Test
    public void shareAnswersTrueForALocalAndAnHttpImage() throws Exception {
        Social social = Social.getInstance(screen, "key");
        File image = File.createTempFile("share", ".png");
        // A local file path and an http image address each answer "true". After the last share the
        // latest toast is the QQ success message.
        social.show("Title", "text", image.getPath(), "https://game.example/s", reply);
        social.show("Title", "text", "http://game.example/i.png", "https://game.example/s", reply);
        assertEquals(List.of("true", "true"), replies);
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialLoginAnswersErrorUntilSignedIn() {
        Social social = Social.getInstance(screen, "key");
        // Before any sign-in the answer is exactly {"status":"error"}, with no data field.
        social.getSocialUserData("WEIXIN", reply);
        assertEquals("{\"status\":\"error\"}", replies.get(0));

        // Only WEIXIN is signed in here, so the QQ request below still answers error: sign-in is
        // checked per platform.
        UMShareAPI.testSignIn(SHARE_MEDIA.WEIXIN, Map.of("uid", "wx-1"));
        social.getSocialUserData("WEIXIN", reply);
        social.getSocialUserData("QQ", reply);
        assertEquals("success", JSON.parseObject(replies.get(1)).getString("status"));
        assertEquals("wx-1", JSON.parseObject(replies.get(1)).getJSONObject("data").getString("uid"));
        assertEquals("error", JSON.parseObject(replies.get(2)).getString("status"));
    }

    /**
     * Takes the next activity the screen started, requires it to be a chooser, and returns the
     * intent wrapped inside it.
     */
    private Intent nextChosen() {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void systemShareOpensTheChooserWithTheContent() {
        SimpleSocial.showShareImage(screen, "/sdcard/shot.png");
        Intent image = nextChosen();
        assertEquals("image/*", image.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), image.getParcelableExtra(Intent.EXTRA_STREAM));

        SimpleSocial.showShareText(screen, "come play");
        assertEquals("come play", nextChosen().getStringExtra(Intent.EXTRA_TEXT));

        // showSimple goes through the same text chooser as showShareText.
        Social.getInstance(screen, "key").showSimple("join me");
        assertEquals("join me", nextChosen().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void permissionsAreAskedAndAnsweredThroughTheGameScreen() {
        PermissionCheckAndGet permissions = UnityPlayerActivity.mPermissionCheckAndGet;
        // Throws away the activity started while the screen was set up, so later reads see only
        // what the permission calls start.
        shadowOf(screen).getNextStartedActivity();
        assertFalse(permissions.checkPermissionGranted(Manifest.permission.CAMERA));

        // Asked for the first time, the system asks; the game screen hands the answer back.
        permissions.checkAndGet(Manifest.permission.CAMERA, "Needed for photos", reply);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Needed for photos", shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the click before the system's answer is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // The denial answers "false" and shows a denial toast.
        AppStart.answerPermissions(screen, PackageManager.PERMISSION_DENIED);
        assertEquals("权限已拒绝", ShadowToast.getTextOfLatestToast());

        // Denied for good, the system would not ask: the settings page opens and the answer is "false".
        permissions.checkAndGet(Manifest.permission.CAMERA, "Needed for photos", reply);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the second request the settings page opens instead of a system prompt, and the answer
        // is "false" again.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        permissions.checkAndGets(new String[]{Manifest.permission.RECORD_AUDIO}, reply);
        AppStart.answerPermissions(screen, PackageManager.PERMISSION_GRANTED);
        // RECORD_AUDIO was granted just before, so this request answers "true" without showing any
        // dialog.
        permissions.checkAndGet(Manifest.permission.RECORD_AUDIO, "Needed for voice", reply);

        // Several at once answer "true" only when all are granted; a cancelled request is a denial.
        List<String> others = new ArrayList<>();
        PermissionCheckAndGet.checkAndGetPermission(new String[]{Manifest.permission.READ_CONTACTS}, others::add);
        AppStart.answerPermissions(screen, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Together with the last entry of replies, this shows that a result mixing a grant with a
        // denial answers "false", and so does an empty, cancelled result.
        assertEquals(List.of("true", "false"), others);
        assertEquals(List.of("false", "false", "true", "true", "false"), replies);
    }
}
