/*
 * Calls a public static method by reflection that takes a String and an OtherCallCallBack, and
 * routes its answer to Unity's GameManager.onCallBackMessage prefixed with the caller's id.
 */
package com.dalsatec.sdk.otherCall;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class OtherCall {

    public static  void CallFuction(String className,String methodName, String param){
        String[] datas = param.split("-\\+-");
        final   String callId = datas[0];
        // For "7-+-abc" the id is "7" and the value is "abc", and a reply "ok" goes back as
        // "7-+-ok". Without "-+-" both id and value are the whole param.
        final String value = param.replaceFirst(Pattern.quote(callId+"-+-"),"");
        try {
            Class c = Class.forName(className);
            Method method = c.getMethod(methodName,String.class,OtherCallCallBack.class);
            OtherCallCallBack callBack = new OtherCallCallBack() {
                @Override
                public void onReturn(String data) {
                    UnityPlayer.UnitySendMessage("GameManager", "onCallBackMessage", callId+"-+-"+data);
                }
            };
            method.invoke(c,value,callBack);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
