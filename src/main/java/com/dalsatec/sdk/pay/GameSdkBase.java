/*
 * Declares everything JalleriaPay needs from a channel's SDK: setup through init and
 * applicationCreate, sign-in and sign-out, user details, purchases, player-data upload, an age
 * query, and the activity events passed through to it. Every method returns void, so results reach
 * the game only through the callback objects passed in.
 */
package com.dalsatec.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A channel's sign-in and billing SDK, loaded by JalleriaPay as com.jalleria.<UMENG_CHANNEL>.GameSdk.
 */
public abstract class GameSdkBase {
    public abstract void init(Activity context);

    public abstract void applicationCreate(Context context);

    public abstract void login(LoginCallBack callBack);

    public abstract void getUserMsg(UserMsgCallBack callBack);

    /**
     * The parameters follow the order of the fields in the text passed to JalleriaPay.buyData.
     * Amount is a float, so "6.00" arrives as 6.0.
     */
    public abstract void buy(String name, String desc, float amount, String gameOrderId, String otherData, String otherPayData, String callBackUrl, PayCallBack callBack);

    public abstract void uploadUserMsg(String gameId, String balance, String gamer_vip, String user_lv, String user_party_name, String role_name, String roleid, String server_name);

    public abstract void getAge(CommonCallBack callBack);

    public abstract void onResume(Activity activity);

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onStop();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void exitGame();

    public abstract void loginOut(LoginCallBack callBack);
}
