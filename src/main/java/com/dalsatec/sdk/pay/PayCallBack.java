/*
 * Receives a purchase's outcome, paid or failed, as a JSON object.
 */
package com.dalsatec.sdk.pay;

import com.alibaba.fastjson.JSONObject;

public interface PayCallBack {
    void paySuccess(JSONObject data);

    void payFail(JSONObject data);
}
