// Stand-in for Agora's voice engine event handler.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }
}
