package com.dalsatec.sdk.player;

import android.content.Context;
import android.view.View;

/**
 * The control layer that BDPlayer places under the video view.
 */
public class SimpleMediaController extends View {
    private BDCloudVideoView mediaPlayerControl;

    public SimpleMediaController(Context context) {
        super(context);
    }

    public void setMediaPlayerControl(BDCloudVideoView videoView) {
        this.mediaPlayerControl = videoView;
    }
}
