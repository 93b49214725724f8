// Stand-in for the Baidu cloud player: it renders nothing; an empty path or a missing local file is
// reported through the error listener.
package com.baidu.cloud.media.player;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class BDCloudMediaPlayer implements IMediaPlayer {
    private static String accessKey;
    private OnErrorListener onErrorListener;
    private String path;
    private boolean logEnabled;

    public BDCloudMediaPlayer(Context context) {
    }

    public static void setAK(String ak) {
        accessKey = ak;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void start() {
        boolean remote = path != null && path.contains("://") && !path.startsWith("file://");
        if (path == null || path.isEmpty() || (!remote && !new File(path.replaceFirst("^file://", "")).isFile())) {
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            return;
        }
        if (logEnabled) {
            Log.i("BDCloudMediaPlayer", "playing " + path);
        }
    }

    public void stop() {
        if (logEnabled) {
            Log.i("BDCloudMediaPlayer", "stopped " + path);
        }
    }

    public void release() {
        onErrorListener = null;
    }
}
