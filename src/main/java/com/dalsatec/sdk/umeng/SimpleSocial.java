/*
 * Shares an image file or a piece of text through Android's system chooser with ACTION_SEND, with
 * no social SDK involved.
 */
package com.dalsatec.sdk.umeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

//第三方分享功能，一种简单实现方式
public class SimpleSocial {
	
	/**
	 * Returns null when the file cannot be opened or decoded. The exception is only printed.
	 */
	private Bitmap getImageFromFile(String fileName){
		Bitmap image = null;
		try {
			InputStream is = new FileInputStream(new File(fileName));
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return image;
	}
	
	//简单分享图片
	public static void showShareImage (Activity activity,String imgPath){
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
		share_intent.setType("image/*");
		share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(imgPath)));
		// Wraps the intent so the user always picks the target app from a chooser titled "分享".
		share_intent = Intent.createChooser(share_intent, "分享");
		activity.startActivity(share_intent);
	}
	
	//简单分享文字
	public static void showShareText (Activity activity,String content){
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
		share_intent.setType("text/plain");
		
		// The same content goes into both the subject and the body.
		share_intent.putExtra(Intent.EXTRA_SUBJECT,content);//分享的主题
		share_intent.putExtra(Intent.EXTRA_TEXT, content);// 分享的内容
		share_intent = Intent.createChooser(share_intent, "分享");
		activity.startActivity(share_intent);
	}
	
}
