/*
 * Robolectric tests of the app shell, each in a fresh application. They check that the file list
 * is deleted when the stored version changes, that the loader passes through its permission
 * requests to the game screen, and how the game screen's views are nested and its pause logged.
 * They also cover the deep-link opener and the share return screen. They use AppStart's helpers
 * and read static state such as the game screen's frame layout and the manager's activity.
 */
package com.jalleria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.openUrl.OpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartDeletesTheFileListOnlyWhenTheVersionChanges() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // The list sits under the external files folder; mkdirs makes its parent so createNewFile
        // can succeed.
        File list = new File(app.getExternalFilesDir(""), "fighters/files.txt");
        list.getParentFile().mkdirs();

        list.createNewFile();
        // A stored 17 differs from the app's 18, so onCreate must delete the list and store 18.
        GameApplication.saveDataByName("versionCode", "17");
        app.onCreate();
        assertFalse(list.exists());
        assertEquals("18", GameApplication.getDataByName("versionCode"));

        list.createNewFile();
        // This time 18 is already stored, so the newly made list must survive.
        app.onCreate();
        assertTrue(list.exists());
        assertEquals("game4399", GameApplication.getMetaDataByName("UMENG_CHANNEL"));
    }

    @Test
    public void loaderEntersTheGameWhenAllowed() throws Exception {
        Activity game = AppStart.startAllowed();
        assertTrue(game instanceof UnityPlayerActivity);
    }

    @Test
    public void loaderReasksAfterAPlainDenialAndEntersWhenDeniedForGood() {
        Activity loader = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // A rationale for every permission makes the denial below a plain one, not a permanent
        // one.
        for (String permission : new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET}) {
            shadowOf(loader.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        String[] asked = AppStart.answerPermissions(loader, PackageManager.PERMISSION_DENIED);
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.READ_PHONE_STATE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button asks again: the loader stays open and starts a new request, which
        // the second answerPermissions consumes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.isFinishing());

        // With no rationale for the first permission the denial counts as permanent, and the
        // loader opens the game anyway and finishes.
        shadowOf(loader.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        assertEquals(asked.length, AppStart.answerPermissions(loader, PackageManager.PERMISSION_DENIED).length);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loader.isFinishing());
    }

    @Test
    public void gameScreenHoldsThePlayerInTheOverlay() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The shared frame layout is the first child of the content root and holds the Unity
        // player view.
        assertSame(UnityPlayerActivity.mFrameLayout, content.getChildAt(0));
        assertSame(UnityPlayerActivity.mFrameLayout, UnityPlayerActivity.mUnityPlayer.getParent());
        assertSame(game, Manager.activity);

        ShadowLog.clear();
        // A second screen is built and paused; its pause must be logged under the Unity tag.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().pause();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("pause")));
    }

    @Test
    public void deepLinkKeepsItsQueryAndOpensTheGame() {
        // The scheme is the package name; only the query part is expected to be kept.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.jalleria.fighters.m4399://open?room=7&from=web"));
        OpenUrlActivity opener = Robolectric.buildActivity(OpenUrlActivity.class, link).setup().get();
        assertEquals("room=7&from=web", OpenUrlActivity.urlParams);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(opener).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opener.isFinishing());
    }

    @Test
    public void weiboShareReturnScreenIsDeclaredAndStarts() throws Exception {
        Activity app = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // so this line checks that it is declared.
        app.getPackageManager().getActivityInfo(new ComponentName(app, WBShareActivity.class), 0);
        assertTrue(app.isFinishing());
    }
}
