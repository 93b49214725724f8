/*
 * Checks in Robolectric that BDPlayer puts its video view in the game screen's shared frame
 * layout. It places the view by a left offset and a bottom offset, shows and hides it, and raises
 * an alert dialog when the path names no file.
 */
package com.dalsatec.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.jalleria.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BDPlayerTest {

    @Test
    public void videoIsPlacedFromTheBottomShownHiddenAndAnErrorShowsItsDialog() throws Exception {
        UnityPlayerActivity screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        BDPlayer player = new BDPlayer(screen);
        assertSame(UnityPlayerActivity.mFrameLayout, player.mVV.getParent());
        // A real empty file is created so that the path passes the isFile check in the media
        // player's start, and no error dialog follows.
        File video = File.createTempFile("clip", ".mp4");

        player.showMediaPlayer(video.getPath(), 10, 20, 300, 200);
        // Idling the main looper lets queued UI work and layout finish before the view's size and
        // position are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.mVV.getVisibility());
        int[] onScreen = new int[2];
        player.mVV.getLocationOnScreen(onScreen);
        assertEquals(300, player.mVV.getWidth());
        assertEquals(10, onScreen[0]);
        // The second offset is measured from the bottom, so with 20 the view's bottom edge sits at
        // the screen height minus 20.
        assertEquals(screen.getResources().getDisplayMetrics().heightPixels - 20, onScreen[1] + player.mVV.getHeight());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        player.hideMediaPlayer();
        assertEquals(View.INVISIBLE, player.mVV.getVisibility());

        // gone.mp4 is never created, so start calls the error listener and a dialog appears.
        player.showMediaPlayer(new File(video.getParent(), "gone.mp4").getPath(), 0, 0, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法观看，主播可能已经下直播了", shadowOf(error).getMessage().toString());
    }
}
