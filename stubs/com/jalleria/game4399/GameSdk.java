// Stand-in for the game4399 channel's sign-in and billing SDK: nobody is signed in and nothing is paid,
// unless a test's own call says otherwise.
package com.jalleria.game4399;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.pay.CommonCallBack;
import com.dalsatec.sdk.pay.GameSdkBase;
import com.dalsatec.sdk.pay.LoginCallBack;
import com.dalsatec.sdk.pay.PayCallBack;
import com.dalsatec.sdk.pay.UserMsgCallBack;

public class GameSdk extends GameSdkBase {
    private static JSONObject signedInUser;
    private static boolean payAccepted;

    /**
     * For tests only: the user that login and getUserMsg answer with, or null for nobody.
     */
    public static void testSignIn(JSONObject user) {
        signedInUser = user;
    }

    /**
     * For tests only: whether buy is answered as paid.
     */
    public static void testAcceptPay(boolean accepted) {
        payAccepted = accepted;
    }

    @Override
    public void init(Activity context) {
    }

    @Override
    public void applicationCreate(Context context) {
    }

    @Override
    public void login(LoginCallBack callBack) {
        if (signedInUser != null) {
            callBack.onSuccess(signedInUser);
        } else {
            JSONObject reason = new JSONObject();
            reason.put("msg", "not signed in");
            callBack.onFail(reason);
        }
    }

    @Override
    public void getUserMsg(UserMsgCallBack callBack) {
        if (signedInUser != null) {
            callBack.onSuccess(signedInUser.toJSONString());
        } else {
            callBack.onFail("not signed in");
        }
    }

    @Override
    public void buy(String name, String desc, float amount, String gameOrderId, String otherData, String otherPayData, String callBackUrl, PayCallBack callBack) {
        JSONObject order = new JSONObject();
        order.put("gameOrderId", gameOrderId);
        order.put("amount", amount);
        if (payAccepted) {
            callBack.paySuccess(order);
        } else {
            order.put("msg", "unpaid");
            callBack.payFail(order);
        }
    }

    @Override
    public void uploadUserMsg(String gameId, String balance, String gamer_vip, String user_lv, String user_party_name, String role_name, String roleid, String server_name) {
    }

    @Override
    public void getAge(CommonCallBack callBack) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void loginOut(LoginCallBack callBack) {
    }
}
