// Stand-in for the Baidu cloud player's interface.
package com.baidu.cloud.media.player;

public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
