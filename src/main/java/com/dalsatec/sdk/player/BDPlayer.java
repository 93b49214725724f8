/*
 * Shows a Baidu cloud video player as an overlay on the Unity activity, placed at a given screen
 * rectangle, and hides it again. The constructor builds the video view and its controller, hidden
 * at a placeholder 100x100 spot, and adds them to UnityPlayerActivity.mFrameLayout, so that layout
 * must exist before construction. showMediaPlayer stops any current stream, loads a new URL,
 * places the view and starts playback. hideMediaPlayer stops playback and hides both views.
 * Playback errors are logged and shown to the user in a dialog on the UI thread.
 */
package com.dalsatec.sdk.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;
import com.jalleria.game.UnityPlayerActivity;

public class BDPlayer {
	private UnityPlayerActivity activity;
	BDCloudVideoView mVV;
	SimpleMediaController mediaController;
	PowerManager.WakeLock mWakeLock;
	AudioManager audioManager;
	int mMaxVolume;
	int width,height;
	final String TAG="BDPlayer";
	public BDPlayer(android.app.Activity activity) {
		// The cast throws ClassCastException if the caller passes any activity other than
		// UnityPlayerActivity.
		this.activity=(UnityPlayerActivity)activity;
        // 设置AK
        BDCloudMediaPlayer.setAK("");
        PowerManager mPowerManager = (PowerManager)activity.getSystemService(
      		   Context.POWER_SERVICE); 
      mWakeLock = mPowerManager.newWakeLock(
      		   PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "BDPlayer");
      audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
      mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      // initialize video view
      mVV= new BDCloudVideoView(activity.getApplicationContext());
      mVV.setLogEnabled(true); // 开启log输出

      // initialize media controller
      mediaController=new SimpleMediaController(activity);
      mediaController.setMediaPlayerControl(mVV);
      mVV.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError (IMediaPlayer mp, int what, int extra){
				Log.e("error", "error code "+ what+"  "+extra);
				// The error callback may arrive off the UI thread, so the dialog is built and
				// shown through runOnUiThread.
				BDPlayer.this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(BDPlayer.this.activity);
						builder.setTitle("注意");
						builder.setMessage("无法观看，主播可能已经下直播了");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.create().show();
					}
				});
				
				return false;
			}
		});
       
        FrameLayout.LayoutParams layoutParams = 
	       		new FrameLayout.LayoutParams(
	       			100, 
	       			100);      
	        layoutParams.setMargins(100, 100, 0, 0);
	    mVV.setLayoutParams(layoutParams);
	    mediaController.setLayoutParams(layoutParams);
	    mediaController.setVisibility(View.INVISIBLE);
	    mVV.setVisibility(View.INVISIBLE);

	   UnityPlayerActivity.mFrameLayout.addView(mediaController);
	   // The video view is added after the controller, so FrameLayout draws it on top of the
	   // controller.
	   UnityPlayerActivity.mFrameLayout.addView(mVV);
	   DisplayMetrics dm = new DisplayMetrics();
       activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
       width = dm.widthPixels;
	   height = dm.heightPixels;
	}
	/**
	 * Reads the display size again on each show, so that a rotation since construction is
	 * reflected when y is flipped below.
	 */
	public void getWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
	       activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	       width = dm.widthPixels;
		   height = dm.heightPixels;
	}
	
	 public void showMediaPlayer(String url,int x,int y,int width, int height) {
		 getWidthAndHeight();
		 // Stopping and resetting the renderer first makes sure a previous stream does not keep
		 // playing under the new path.
		 mVV.stopPlayback();
		 mVV.reSetRender();
		 mVV.setVideoPath(url);
		 mVV.setVisibility(View.VISIBLE);
		 // For example, with a 1920-pixel display height, y=100 and height=400, the top margin is
		 // 1920-100-400=1420, so the view's bottom edge sits 100 pixels above the screen's bottom.
		 FrameLayout.LayoutParams layoutParams = 
		       		new FrameLayout.LayoutParams(
		       				width, 
		       				height);      
		        // y is measured from the bottom of the screen
		        layoutParams.setMargins(x, this.height-y-height, 0, 0);
		    		   mVV.setLayoutParams(layoutParams);
		    		    mediaController.setLayoutParams(layoutParams);
		     
		     mVV.start();
		 }
	 /**
	  * Stops the stream as well as hiding the views, so the stream does not keep playing while
	  * hidden.
	  */
	 public void hideMediaPlayer() {
		 mVV.stopPlayback();
		 mVV.reSetRender();
		 mediaController.setVisibility(View.INVISIBLE);
		 mVV.setVisibility(View.INVISIBLE);
	 }
	
}
