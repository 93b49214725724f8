// Stand-in for Agora's voice engine: it sends and plays no audio, and keeps the state that its calls
// set (public, so a run can read it).
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {
    private static int nextUid = 1;
    private final IRtcEngineEventHandler handler;
    public int channelProfile;
    public boolean audioEnabled = true;
    public boolean speakerphone = true;
    public boolean localAudioMuted;
    public String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("no app id");
        }
        return new RtcEngine(handler);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        handler.onAudioRouteChanged(defaultToSpeaker ? 3 : 1);
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        // Answers at once on the calling thread, unlike Agora, whose engine calls back later on
        // its own thread; a uid of 0 here gets 1, 2, 3 in turn.
        handler.onJoinChannelSuccess(channelName, uid != 0 ? uid : nextUid++, 0);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }
}
