/*
 * Receives an ad call's outcome, success or failure, as a text message.
 */
package com.jalleria.ads;

public interface AdsCallBack {
    void onSuccess(String msg);

    void onFail(String msg);
}
