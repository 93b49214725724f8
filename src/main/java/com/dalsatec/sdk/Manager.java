package com.dalsatec.sdk;

import android.app.Activity;

public class Manager {
    /**
     * The game screen, set by UnityPlayerActivity when it is created.
     */
    public static Activity activity;
}
