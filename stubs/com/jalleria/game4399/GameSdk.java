// Stand-in for the game4399 channel's sign-in and billing SDK: nobody is signed in and nothing is paid,
// unless a test's own call says otherwise.
package com.jalleria.game4399;

import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.pay.GameSdkEmpty;
import com.dalsatec.sdk.pay.LoginCallBack;
import com.dalsatec.sdk.pay.PayCallBack;
import com.dalsatec.sdk.pay.UserMsgCallBack;

/** The other members do nothing, as in GameSdkEmpty. */
public class GameSdk extends GameSdkEmpty {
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
}
