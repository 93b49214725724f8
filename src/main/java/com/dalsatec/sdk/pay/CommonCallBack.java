package com.dalsatec.sdk.pay;

/**
 * Handed to GameSdkBase.getAge; no channel here answers through it.
 */
public interface CommonCallBack {
}
