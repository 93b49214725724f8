/*
 * Receives requested user details, or a failure, as plain text.
 */
package com.dalsatec.sdk.pay;

public interface UserMsgCallBack {
    void onSuccess(String result);

    void onFail(String result);
}
