/*
 * Channel SDK that does nothing: every GameSdkBase method is empty. JalleriaPay falls back to it
 * when no channel GameSdk class can be built, so its calls still return without effect.
 */
package com.dalsatec.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GameSdkEmpty extends GameSdkBase{
    @Override
    public void init(Activity context) {

    }

    @Override
    public void applicationCreate(Context context) {

    }

    /**
     * Never calls callBack, so a JalleriaPay.login caller gets no answer.
     */
    @Override
    public void login(LoginCallBack callBack) {

    }

    @Override
    public void getUserMsg(UserMsgCallBack callBack) {

    }

    /**
     * Never calls callBack either, so buyData's caller gets neither a success nor an error reply.
     */
    @Override
    public void buy(String name, String desc, float amount, String gameOrderId, String otherData, String otherPayData, String callBackUrl, PayCallBack callBack) {

    }

    @Override
    public void uploadUserMsg(String gameId,String balance, String gamer_vip, String user_lv, String user_party_name, String role_name, String roleid, String server_name) {

    }

    /**
     * Like the other callback methods here, never answers.
     */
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
