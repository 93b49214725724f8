/*
 * Tests JalleriaPay, which loads the GameSdk class of the channel named by the UMENG_CHANNEL
 * metadata. Here that class is com.jalleria.game4399.GameSdk, and GameSdkEmpty is used when no
 * class matches. Login and purchase answers are JSON with a status and data. GameSdk's static
 * sign-in and payment hooks decide the outcome and are reset after each test.
 */
package com.dalsatec.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.jalleria.game.UnityPlayerActivity;
import com.jalleria.game4399.GameSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JalleriaPayTest {
    /**
     * Seven fields joined by "$$$$", in the order of GameSdkBase.buy: name, desc, amount,
     * gameOrderId, otherData, otherPayData, callBackUrl.
     */
    static final String KIND_DATA = "Gold$$$$100 gold$$$$6.00$$$$order-42$$$$role=7$$$$none$$$$https://pay.example/notify";
    final List<String> replies = new ArrayList<>();
    final OtherCallCallBack reply = replies::add;
    Activity screen;

    @Before
    public void openGameScreen() {
        screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void signOut() {
        // Resets the static sign-in and payment outcome so they can't leak into the next test.
        GameSdk.testSignIn(null);
        GameSdk.testAcceptPay(false);
    }

    private JSONObject lastReply() {
        return JSON.parseObject(replies.get(replies.size() - 1));
    }

    @Test
    public void loginIsAnErrorUntilSignedIn() {
        JalleriaPay pay = new JalleriaPay();
        // The channel in the test setup resolves to the game4399 GameSdk.
        assertTrue(pay.gameSdk instanceof GameSdk);
        pay.init();
        pay.login(reply);
        assertEquals("error", lastReply().getString("status"));

        JSONObject user = new JSONObject();
        user.put("uid", "u-1");
        GameSdk.testSignIn(user);
        pay.login(reply);
        assertEquals("success", lastReply().getString("status"));
        assertEquals("u-1", lastReply().getJSONObject("data").getString("uid"));
        pay.getUserMsg(reply);
        assertEquals("u-1", lastReply().getString("uid"));
    }

    @Test
    public void buyIsAnErrorUntilPaid() {
        JalleriaPay pay = new JalleriaPay();
        pay.buyData(KIND_DATA, reply);
        assertEquals("error", lastReply().getString("status"));
        // A failed purchase still echoes the order's gameOrderId in data.
        assertEquals("order-42", lastReply().getJSONObject("data").getString("gameOrderId"));

        GameSdk.testAcceptPay(true);
        pay.buyData(KIND_DATA, reply);
        assertEquals("success", lastReply().getString("status"));
        // The text "6.00" reaches the SDK and comes back as an amount of 6.0.
        assertEquals(6.0, lastReply().getJSONObject("data").getDoubleValue("amount"), 0.001);

        // An empty last field, the callback URL, is still accepted.
        pay.buyData("Gold$$$$100 gold$$$$6.00$$$$order-43$$$$role=7$$$$none$$$$", reply);
        assertEquals("order-43", lastReply().getJSONObject("data").getString("gameOrderId"));
        pay.buyData("Gold$$$$100 gold$$$$6.00$$$$order-44$$$$role=7", reply);
        pay.buyData("Gold$$$$100 gold$$$$six$$$$order-45$$$$role=7$$$$none$$$$url", reply);
        // The five-field text and the non-numeric amount together add only one answer, and it is
        // an error.
        assertEquals(5, replies.size());
        assertEquals("error", lastReply().getString("status"));
    }

    @Test
    public void withoutAChannelClassTheEmptySdkAnswersNothing() {
        // Points UMENG_CHANNEL at a name with no GameSdk class, so the constructor falls back to
        // GameSdkEmpty.
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "nochannel");
        JalleriaPay pay = new JalleriaPay();
        assertTrue(pay.gameSdk instanceof GameSdkEmpty);
        pay.init();
        pay.login(reply);
        pay.getUserMsg(reply);
        pay.buyData(KIND_DATA, reply);
        pay.exitGame();
        // GameSdkEmpty never calls back, so none of these calls answers the game.
        assertTrue(replies.isEmpty());
    }
}
