package com.dalsatec.sdk.otherCall;

/**
 * Carries a reply back to the game; OtherCall sends it on as "id-+-data".
 */
public interface OtherCallCallBack {
    void onReturn(String data);
}
