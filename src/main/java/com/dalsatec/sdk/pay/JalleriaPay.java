/*
 * Bridges Unity-facing calls to a channel-specific GameSdkBase chosen by the UMENG_CHANNEL
 * meta-data, falling back to GameSdkEmpty when that class cannot be built. login and buyData turn
 * the SDK's JSONObject results into a JSON string with a "status" of "success" or "error" and the
 * SDK object under "data". getUserMsg forwards its strings as they are. The constructor must run
 * before init, login or any other instance call, since each uses gameSdk.
 */
package com.dalsatec.sdk.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalleria.game.GameApplication;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.lang.reflect.Constructor;

public class JalleriaPay {

    public GameSdkBase gameSdk;

    /**
     * Builds its own throwaway instance, separate from any JalleriaPay's gameSdk, and calls
     * applicationCreate on it only for the "vivo" channel. Every other channel, and every failure,
     * just returns.
     */
    public static void applicationCreateFuc(Context context){
        try{
            String umengchannel = GameApplication.getMetaDataByName("UMENG_CHANNEL");
            // The class must be com.jalleria.<UMENG_CHANNEL>.GameSdk, extend GameSdkBase and have a
            // public no-arg constructor.
            Class<?> cls = Class.forName("com.jalleria."+umengchannel+".GameSdk");
            Constructor<?> cons = cls.getConstructor();
            GameSdkBase gameSdk = (GameSdkBase) cons.newInstance();
            if(umengchannel.equals("vivo")){
                gameSdk.applicationCreate(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resolves the channel class the same way as applicationCreateFuc. Any failure, such as a
     * missing meta-data value or class, leaves gameSdk as a GameSdkEmpty.
     */
    public JalleriaPay(){
        try {
            String umengchannel = GameApplication.getMetaDataByName("UMENG_CHANNEL");

            Class<?> cls = Class.forName("com.jalleria."+umengchannel+".GameSdk");
            Constructor<?> cons = cls.getConstructor();
            gameSdk = (GameSdkBase) cons.newInstance();
        }catch (Exception e){
            Manager.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            //找不到渠道SDK时使用空实现
            gameSdk = new GameSdkEmpty();
            e.printStackTrace();
        }
    }

    public void init(){
        try {
            // Channel SDKs receive the shared Manager.activity, not a context passed in here.
            gameSdk.init(Manager.activity);
        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    /**
     * An SDK success with {"uid":"1"} reaches the caller as a JSON object with status "success"
     * and data {"uid":"1"}. If gameSdk.login itself throws, callBack gets no reply.
     */
    public void login(OtherCallCallBack callBack){
        try {
            gameSdk.login(new LoginCallBack() {
                @Override
                public void onSuccess(JSONObject object) {
                    JSONObject result = new JSONObject();
                    result.put("status","success");
                    result.put("data",object);
                    callBack.onReturn(result.toJSONString());
                }

                @Override
                public void onFail(JSONObject object) {
                    JSONObject result = new JSONObject();
                    result.put("status","error");
                    result.put("data",object);
                    callBack.onReturn(result.toJSONString());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Success and failure both pass the raw string unchanged, so the caller must tell them apart
     * from its content.
     */
    public void getUserMsg(OtherCallCallBack callBack ){
        try {
            gameSdk.getUserMsg(new UserMsgCallBack() {
                @Override
                public void onSuccess(String result) {
                    callBack.onReturn(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onReturn(result);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void buyData(String kindData,OtherCallCallBack callBack){
        try {
            // Expects seven "$$$$"-separated fields: name, desc, amount, gameOrderId, otherData,
            // otherPayData, callBackUrl; trailing empty fields are kept. Fewer fields or an amount
            // that is not a number answer "error".
            String[] datas = kindData.split("\\$\\$\\$\\$", -1);
            String name = datas[0];
            String desc = datas[1];
            String amount = datas[2];
            String gameOrderId = datas[3];
            String otherData = datas[4];
            String otherPayData = datas[5];
            String callBackUrl = datas[6];
            // For "Gem$$$$Pack$$$$6.00$$$$..." the amount "6.00" becomes 6.0f. Fields past the
            // seventh are ignored.
            gameSdk.buy(name, desc, Float.parseFloat(amount), gameOrderId, otherData , otherPayData, callBackUrl, new PayCallBack() {
                @Override
                public void paySuccess(JSONObject data) {
                    JSONObject result = new JSONObject();
                    result.put("status","success");
                    result.put("data",data);
                    callBack.onReturn(result.toJSONString());
                }
                @Override
                public void payFail(JSONObject data) {
                    JSONObject result = new JSONObject();
                    result.put("status","error");
                    result.put("data",data);
                    callBack.onReturn(result.toJSONString());
                }
            });
        }catch (Exception e){
            // Covers parse failures and anything gameSdk.buy throws synchronously. This reply
            // carries a status only, with no data key.
            e.printStackTrace();
            JSONObject result = new JSONObject();
            result.put("status","error");
            callBack.onReturn(result.toJSONString());
        }
    }

    /**
     * Any exception from the channel SDK is dropped without a log.
     */
    public void exitGame(){
        try {
            gameSdk.exitGame();
        }catch (Exception e){
        }
    }
}
