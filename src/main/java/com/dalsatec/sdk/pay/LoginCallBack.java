/*
 * Receives a sign-in's outcome, success or failure, as a JSON object.
 */
package com.dalsatec.sdk.pay;

import com.alibaba.fastjson.JSONObject;

public interface LoginCallBack {
    void onSuccess(JSONObject object);

    void onFail(JSONObject object);
}
