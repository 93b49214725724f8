/*
 * Registers the app for push messages, keeps the device token it gets back, and turns on the
 * vendor push channels using ids from Ini. The constructor stores the context in a static field
 * that addUmengAlias reads, so the constructor must run before any alias is added.
 */
package com.dalsatec.sdk.umeng;

import android.content.Context;
import android.util.Log;

import com.lidashuconfig.Ini;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class Push {

	/**
	 * Shared with the static addUmengAlias. It stays null until a Push is constructed.
	 */
	public static Context activity = null;

	/**
	 * Empty until registration succeeds. It is filled asynchronously in onSuccess, not by the time
	 * the constructor returns.
	 */
	public static String deviceToken = "";

	public Push(Context activity) {
		Push.activity = activity;
		// 获取消息推送代理示例
		PushAgent mPushAgent = PushAgent.getInstance(activity);

		mPushAgent.setNotificaitonOnForeground(false);

		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回device token
				Push.deviceToken = deviceToken;
				Log.e("push", "push   uemng deviceToken " + deviceToken);
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e("push", "onFailure " + s + s1);
			}
		});

		// 关闭应用在前台的时候展示通知栏消息
		mPushAgent.setNotificaitonOnForeground(false);

		MiPushRegistar.register(activity, Ini.umengPushXiaoMiId, Ini.umengPushXiaoMiKey);
		HuaWeiRegister.register(activity);
	}

	public static void addUmengAlias(String args) {
		PushAgent mPushAgent = PushAgent.getInstance(activity);
		// Binds the given alias under the "SINA_WEIBO" alias type. The result passed to the
		// callback is ignored.
		mPushAgent.addAlias(args, "SINA_WEIBO", new UTrack.ICallBack() {
			@Override
			public void onMessage(boolean b, String s) {

			}
		});
	}
}
