/*
 * Runs the game's version check and APK download against a local HTTPS server that uses a freshly
 * generated self-signed key, then drives the dialogs that follow. Setup makes the key with keytool
 * and serves /check with a JSON answer that each test sets. Any other path gets APK bytes or an
 * error status. Setup also points Ini.versionCheckUrl and the JVM-wide HttpsURLConnection defaults
 * at this server, and teardown restores them. Tests open a game or loader screen, then poll the
 * main looper until the expected dialog or installer intent appears. They check request URLs, log
 * lines, toasts and the token header sent with the download.
 */
package com.dalsatec.sdk.versionCheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.jalleria.game.LoadActivity;
import com.jalleria.game.UnityPlayerActivity;
import com.lidashuconfig.Ini;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The update check and the APK download against an HTTPS server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    /**
     * Served for every download path while apkStatus is 200; awaitInstaller compares the saved
     * file with these bytes.
     */
    static final byte[] APK = "PK fake apk bytes for the installer".getBytes();
    /**
     * Request URIs in arrival order; the server thread adds and the test thread reads, so a
     * thread-safe list is used.
     */
    final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    /**
     * These three fields cross threads between the test and the server handler; volatile makes
     * each write visible to the other side.
     */
    volatile String checkAnswer;
    volatile int apkStatus = 200;
    /**
     * Set from the X-Token header of the latest download request; stays null until a download
     * arrives.
     */
    volatile String token;
    HttpsServer server;
    String base;
    String savedUrl;
    SSLSocketFactory savedFactory;
    HostnameVerifier savedVerifier;

    /**
     * Game screens of earlier test classes start their own checks 2 s after they open; they must
     * have read Ini.versionCheckUrl before it points at this test's server.
     */
    @BeforeClass
    public static void letEarlierChecksStart() throws InterruptedException {
        // Half a second beyond the 2 s delay gives those earlier checks room to read the URL
        // first.
        Thread.sleep(2500);
    }

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the paths of the first test's files folder; each test has its own.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        File keys = Files.createTempDirectory("tls").resolve("srv.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "srv",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "secret", "-keypass", "secret", "-validity", "2").inheritIO().start();
        // A non-zero exit means no keystore was written, so setup fails here instead of later.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        // The same store serves as trust material, so clients using this context accept the
        // generated certificate.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, which is read back for base; backlog 0 means
        // the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body;
            int status = 200;
            // The check path returns whatever answer() stored last, so answer() must run before a
            // screen starts its check.
            if (exchange.getRequestURI().getPath().equals("/check")) {
                body = checkAnswer.getBytes("UTF-8");
            } else {
                // Every other path counts as a download; its X-Token header is kept so tests can
                // see that headers from the check answer were sent.
                token = exchange.getRequestHeaders().getFirst("X-Token");
                status = apkStatus;
                // A failing status still gets a short body so the client receives a complete
                // response.
                body = status == 200 ? APK : new byte[]{'n', 'o'};
            }
            // The exact body length is given; with HttpServer a length of 0 would mean chunked
            // encoding instead.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort();
        savedUrl = Ini.versionCheckUrl;
        // Only code that reads this static field after this point reaches the local server, hence
        // the 2.5 s wait before the class starts.
        Ini.versionCheckUrl = base + "/check";
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // Connections opened after this use the generated context and accept every host name; the
        // previous defaults were saved above for stopServer.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
    }

    @After
    public void stopServer() {
        // stop(0) closes at once; restoring the static fields gives later test classes the values
        // they started with.
        server.stop(0);
        Ini.versionCheckUrl = savedUrl;
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
    }

    /** Runs the main looper until done holds, for 15 seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 300 rounds with 50 ms sleeps give the 15 s limit; each idle runs main-thread work posted
        // by background threads, such as showing a dialog.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Builds the check answer: newest and minimum build codes, a download URL on this server, and
     * the download headers as a JSON string.
     */
    private void answer(int now, int min, String apkPath) {
        JSONObject answer = new JSONObject();
        answer.put("buildCodeNowAndroid", now);
        answer.put("buildCodeMinAndroid", min);
        answer.put("buildCode_androidDownUrl", base + apkPath);
        answer.put("android_headers", "{\"X-Token\":\"t-77\"}");
        checkAnswer = answer.toJSONString();
    }

    /**
     * An older dialog with another title, or one already dismissed, does not end the wait.
     */
    private static AlertDialog awaitDialog(String title) throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent awaitInstaller(Activity activity, String apkName) throws Exception {
        Intent[] seen = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the result is kept in a
        // one-element array that the lambda can write.
        await(() -> (seen[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent installer = seen[0];
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer must get a content URI from the app's file provider rather than a file
        // path, ending in the APK's name.
        assertEquals("content", installer.getData().getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith("/" + apkName));
        // The file is saved under the external files folder with the name taken from the URL, and
        // must hold exactly the served bytes.
        assertArrayEquals(APK, Files.readAllBytes(new File(activity.getExternalFilesDir(null), apkName).toPath()));
        assertEquals("t-77", token);
        return installer;
    }

    @Test
    public void updateIsFoundDownloadedAndInstalled() throws Exception {
        // Newest 19, minimum 10 and installed 18 (see the vercode below) make an optional update.
        answer(19, 10, "/game-19.apk");
        UnityPlayerActivity screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Logs from setup are cleared, so the pause found below is logged after the screen opened.
        ShadowLog.clear();
        AlertDialog ask = awaitDialog("注意");
        // The first request carries the fixed id, the package and the installed version code 18.
        assertEquals("/check?id=1001&package=com.jalleria.fighters.m4399&vercode=18", requests.get(0));
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("pause")));

        // In this prompt the negative button starts the download.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        awaitInstaller(screen, "game-19.apk");
        assertEquals("下载完成，点击进行安装", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void updateBelowTheMinimumCannotBeIgnored() throws Exception {
        // Minimum 19 is above the installed 18, so the update is required.
        answer(20, 19, "/game-20.apk");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        AlertDialog ask = awaitDialog("注意");
        // The positive button is the ignore choice; for a required update it shows a toast and a
        // new prompt instead.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重要版本，不能忽略", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog instance that is showing proves the prompt was raised again.
        assertTrue(again != ask && again.isShowing());
    }

    @Test
    public void anOptionalUpdateCanBeIgnoredAndTheGameGoesOn() throws Exception {
        answer(19, 10, "/game-19.apk");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        AlertDialog ask = awaitDialog("注意");
        ShadowLog.clear();
        // Ignoring an optional update must log resume under the Unity tag.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("resume")));
    }

    @Test
    public void nothingIsShownWhenUpToDate() throws Exception {
        // Newest 18 equals the installed code, so no prompt is expected.
        answer(18, 10, "/game-18.apk");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        await(() -> requests.size() == 1);
        // The short wait gives a dialog posted after the response time to reach the looper before
        // it is idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedDownloadOffersARetry() throws Exception {
        answer(19, 10, "/missing.apk");
        // Downloads fail with 404 until the status is switched back before the retry.
        apkStatus = 404;
        UnityPlayerActivity screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        awaitDialog("注意").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog retry = awaitDialog("下载失败，点击确定重新下载");

        apkStatus = 200;
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry fetches the same URL, so the saved name is still missing.apk.
        assertNotNull(awaitInstaller(screen, "missing.apk"));
    }

    @Test
    public void loaderDownloadsAndInstalls() throws Exception {
        LoadActivity loader = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Drops the intent the loader started during setup, so awaitInstaller sees only the
        // installer.
        shadowOf(loader).getNextStartedActivity();
        JSONObject headers = new JSONObject();
        headers.put("X-Token", "t-77");
        apkStatus = 404;
        loader.showDownDialog(base + "/loader.apk", headers);
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A failed download closes the progress dialog; the test waits for that before the second
        // attempt.
        await(() -> !progress.isShowing());
        apkStatus = 200;
        loader.showDownDialog(base + "/loader.apk", headers);
        awaitInstaller(loader, "loader.apk");
    }
}
