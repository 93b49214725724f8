/*
 * Wraps a BDCloudMediaPlayer in a view. The setters only store the path, the log flag and the
 * error listener. start builds the player from those stored values when there is none, then plays
 * it. stopPlayback releases the player and drops it, so the next start builds a new one.
 */
package com.dalsatec.sdk.player;

import android.content.Context;
import android.view.View;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * A view that plays one path through a BDCloudMediaPlayer; a new player is made for each start
 * after stopPlayback.
 */
public class BDCloudVideoView extends View {
    /**
     * Null before the first start and after each stopPlayback. Setters called while a player
     * exists don't reach it; they apply only to the next player built.
     */
    private BDCloudMediaPlayer mediaPlayer;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private String videoPath;
    private boolean logEnabled;

    public BDCloudVideoView(Context context) {
        super(context);
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void start() {
        if (mediaPlayer == null) {
            mediaPlayer = new BDCloudMediaPlayer(getContext());
            mediaPlayer.setLogEnabled(logEnabled);
            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.setDataSource(videoPath);
        }
        mediaPlayer.start();
    }

    /**
     * Releasing and nulling the player makes the next start pick up the current path and listener.
     * A second call does nothing.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Clears the last frame drawn.
     */
    public void reSetRender() {
        invalidate();
    }
}
