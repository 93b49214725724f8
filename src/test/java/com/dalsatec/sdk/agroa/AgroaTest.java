/*
 * Runs Agroa's voice chat against the RTC engine it holds. Audio is off after init. joinChannel
 * sets the channel, turns audio on and shows a toast about the audio route. startTalk and stopTalk
 * switch the local mute, isOpenMicPhone answers the speakerphone route as text, and levelChannel
 * clears the channel and turns audio off again.
 */
package com.dalsatec.sdk.agroa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalleria.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgroaTest {

    @Test
    public void voiceChatJoinsTalksAndLeaves() {
        Agroa agroa = new Agroa(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        agroa.init();
        assertFalse(agroa.rtcEngine.audioEnabled);

        // An empty second argument is accepted, and the channel still joins.
        agroa.joinChannel("room-1", "");
        assertEquals("room-1", agroa.rtcEngine.channel);
        assertTrue(agroa.rtcEngine.audioEnabled);
        assertEquals("正在通过非扬声器播放语音", ShadowToast.getTextOfLatestToast());

        agroa.startTalk();
        assertFalse(agroa.rtcEngine.localAudioMuted);
        agroa.stopTalk();
        assertTrue(agroa.rtcEngine.localAudioMuted);

        List<String> replies = new ArrayList<>();
        agroa.isOpenMicPhone(replies::add);
        // isOpenMicPhone answers from the speakerphone route, not the microphone: "false" before
        // this line and "true" after it.
        agroa.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        agroa.isOpenMicPhone(replies::add);
        assertEquals(List.of("false", "true"), replies);

        agroa.levelChannel();
        assertNull(agroa.rtcEngine.channel);
        assertFalse(agroa.rtcEngine.audioEnabled);
    }
}
