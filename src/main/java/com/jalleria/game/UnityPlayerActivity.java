/*
 * Hosts the Unity player inside a FrameLayout and publishes both, plus a permission helper,
 * through static fields so other SDK code can add ads and video above the game. onCreate must run
 * before any other callback: it sets Manager.activity, fills the statics and builds the ad helper
 * that every lifecycle method then forwards to. It also starts the update check and push, and
 * passes permission and activity results on to the helpers.
 */
package com.jalleria.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.ads.JalleriaReflectAds;
import com.dalsatec.sdk.permission.PermissionCheckAndGet;
import com.dalsatec.sdk.umeng.Push;
import com.dalsatec.sdk.umeng.Social;
import com.dalsatec.sdk.versionCheck.VersionCheck;
import com.unity3d.player.UnityPlayer;

/**
 * The game screen: the Unity player inside mFrameLayout, the overlay that ads and the video player
 * are added to. It starts the update check and push, and hands the activity's events to the SDK
 * wrappers.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * The static fields are overwritten by every onCreate, so they always point at the most
     * recently created screen.
     */
    public static UnityPlayer mUnityPlayer;
    public static FrameLayout mFrameLayout;
    /**
     * The one the game's scripts use, so that permission results reach its callbacks.
     */
    public static PermissionCheckAndGet mPermissionCheckAndGet;
    private JalleriaReflectAds reflectAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that the helpers built below already find this screen in Manager.
        Manager.activity = this;
        mUnityPlayer = new UnityPlayer(this);
        mFrameLayout = new FrameLayout(this);
        // The Unity player is added as the first child, so views added to the layout later draw
        // above the game.
        mFrameLayout.addView(mUnityPlayer);
        setContentView(mFrameLayout);
        mUnityPlayer.requestFocus();
        mPermissionCheckAndGet = new PermissionCheckAndGet(this);
        reflectAds = new JalleriaReflectAds(this);
        // Built only for their side effects; no reference is kept.
        new VersionCheck(this);
        new Push(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        reflectAds.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reflectAds.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unity is paused and resumed together with the activity.
        mUnityPlayer.resume();
        reflectAds.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        reflectAds.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        reflectAds.onStop();
    }

    @Override
    protected void onDestroy() {
        // The ads are torn down before super.onDestroy, while the activity is still alive.
        reflectAds.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionCheckAndGet.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Social.getInstance(this, null).onActivityResult(requestCode, resultCode, data);
    }
}
