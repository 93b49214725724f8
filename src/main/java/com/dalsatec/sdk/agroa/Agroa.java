/*
 * Wraps an Agora RtcEngine for voice chat. init builds the engine on the UI thread with audio off.
 * joinChannel turns audio on, joins, and toasts the current output route. startTalk and stopTalk
 * unmute or mute the local stream, and levelChannel leaves and turns audio off again. Every method
 * after init reads rtcEngine, which is set only once init's posted runnable has run without error.
 */
package com.dalsatec.sdk.agroa;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lidashuconfig.Ini;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class Agroa {

    /**
     * Null until init's runnable succeeds, and stays null if RtcEngine.create throws.
     */
    RtcEngine rtcEngine = null;
    public Activity context = null;
    public Agroa(Activity context) {
        this.context = context;
    }

    public void init(){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Only logs route changes, warnings and errors; no event reaches the Unity side or
                // any callback.
                IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
                    @Override
                    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                        super.onJoinChannelSuccess(channel, uid, elapsed);
                    }

                    @Override
                    public void onAudioRouteChanged(int routing) {
                        Log.e("Agroa","onAudioRouteChanged   "+routing);
                    }

                    @Override
                    public void onWarning(int warn) {
                        Log.e("Agroa","onWarning   "+warn);
                    }

                    @Override
                    public void onError(int err) {
                        Log.e("Agroa","onError   "+err);
                    }
                };

                try {
                    rtcEngine = RtcEngine.create(context, Ini.agroaKey, mRtcEventHandler);
                    //设置频道模式
                    rtcEngine.setChannelProfile(2);
                    // Audio stays off between init and joinChannel, and again after levelChannel.
                    rtcEngine.disableAudio();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    public void joinChannel(String channel,String extraOptionalData){
        rtcEngine.enableAudio();
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(false);
        rtcEngine.joinChannel(null,channel,extraOptionalData,0);

        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(rtcEngine.isSpeakerphoneEnabled()){
                    Toast.makeText(context, "正在通过扬声器播放语音", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, "正在通过非扬声器播放语音", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void startTalk(){
        rtcEngine.muteLocalAudioStream(false);
    }

    public void stopTalk(){
        rtcEngine.muteLocalAudioStream(true);
    }

    /**
     * Reports rtcEngine.isSpeakerphoneEnabled() as the string "true" or "false", the same value
     * joinChannel's toast checks.
     */
    public void isOpenMicPhone(OtherCallCallBack callback){
        boolean isOpen = rtcEngine.isSpeakerphoneEnabled();
        callback.onReturn(""+isOpen);
    }

    /**
     * Undoes joinChannel: it leaves, then disables audio so the engine is back in the state init
     * left it in.
     */
    public void levelChannel(){
        rtcEngine.leaveChannel();
        rtcEngine.disableAudio();
    }
}
