/*
 * Wraps the social SDK for sharing web links and for fetching a user's profile from QQ, WeChat or
 * Sina. The constructor registers platform keys from Ini and gets the share API. getInstance keeps
 * the first instance it builds. show opens a share panel on Manager.activity and reports "true",
 * "false" or "cancel". getSocialUserData stores its callback in a field that authListener reads
 * later, so a second request replaces the first request's callback. The host activity must forward
 * onActivityResult so the SDK receives login and share results.
 */
package com.dalsatec.sdk.umeng;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidashuconfig.Ini;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Social {
	
	/**
	 * Read only by showSimple under the key "str". A missing or empty entry adds nothing to the
	 * shared text.
	 */
	private HashMap<String,String[]> socialData = new HashMap<String,String[]>();
	
	protected Context context = null;
	
	private final UMShareAPI umengShareApi;
	
	private static Social instance = null;
	
	/**
	 * Later calls return the first instance whatever context or key they pass.
	 */
	public static Social getInstance(Context context, String umengKey){
		if(instance == null) {
			instance = new Social(context,umengKey);
		}
		return instance;
	}
	
	/**
	 * 第三方登录跳转
	 */
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
			//响应 登录
			JSONObject obj = new JSONObject();
			obj.put("status","success");
			// The platform's user fields are sent as the "data" object next to status "success".
			obj.put("data", data);
			getUserDataCallBack.onReturn(obj.toJSONString());
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			//响应 登录
			JSONObject obj = new JSONObject();
			// Errors and cancellations both report status "error" with no data, so a caller cannot
			// tell them apart.
			obj.put("status","error");
			getUserDataCallBack.onReturn(obj.toJSONString());
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			//响应 登录
			JSONObject obj = new JSONObject();
			obj.put("status","error");
			getUserDataCallBack.onReturn(obj.toJSONString());
		}
	};
	
	public Social (Context context,String umengKey){
		this.context = context;
		PlatformConfig.setWeixin(Ini.WXKey, Ini.WXPass);
		PlatformConfig.setSinaWeibo(Ini.SinaKey, Ini.SinaPass,"http://sns.whalecloud.com");
		PlatformConfig.setQQZone(Ini.QQKey, Ini.QQPass);


		umengShareApi = UMShareAPI.get(context);
	}
	
	public void showSimple(String userStr)
	{
		String str = "";
		String[] data =  socialData.get("str");
		if(data != null && data.length > 0)
		{
			// Only the first element is used, appended after userStr.
			str = data[0];
		}
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
		share_intent.setType("text/plain");
		share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享");// 分享的主题
		share_intent.putExtra(Intent.EXTRA_TEXT, userStr+str);// 分享的内容
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(share_intent, "分享"));
	}
	
	public void show(String title,String str,String img,String url,OtherCallCallBack callBack) 
	{
		UMShareListener umShareListener = new UMShareListener(){

			@Override
		    public void onStart(SHARE_MEDIA platform) {
		        //分享开始的回调
		    }
			
			@Override
		    public void onResult(SHARE_MEDIA platform) {
		    	Log.d("plat","platform"+platform);
		    	Toast.makeText(Social.this.context,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		    	Log.e(Social.class.getName(), platform + " 分享成功啦");
		    	// The callback is optional. Without one, the result only shows as a toast and a
		    	// log line.
		    	if (callBack != null) {
					callBack.onReturn("true");
				}
			}

			@Override
		    public void onError(SHARE_MEDIA platform, Throwable t) {
		        Toast.makeText(Social.this.context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
				if(t!=null){
		            Log.d("throw","throw:"+t.getMessage());
		        }

				Log.e(Social.class.getName(), platform + " 分享失败啦");
				if (callBack != null) {
					callBack.onReturn("false");
				}
		    }

			@Override
		    public void onCancel(SHARE_MEDIA platform) {
		        Toast.makeText(Social.this.context,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
				Log.e(Social.class.getName(), platform + " 分享取消啦");

				if (callBack != null) {
					callBack.onReturn("cancel");
				}
		    }
		};
		
		UMWeb web;
		if(!img.startsWith("http"))
		{
			web = new UMWeb(url);
			web.setThumb(new UMImage(context,new File(img)));
		}else{
			web = new UMWeb(url);
			web.setThumb(new UMImage(context,img));
		}
		web.setTitle(title);
		// The title doubles as the description.
		web.setDescription(title);

		// The panel is opened on Manager.activity rather than on the stored context and lists five
		// platforms.
		ShareAction shareAction = new ShareAction(Manager.activity).withMedia(web)
				.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
				.setCallback(umShareListener);
		shareAction.open();


	}

	OtherCallCallBack getUserDataCallBack = null;

	public void getSocialUserData(String type,OtherCallCallBack callBack)
	{
		getUserDataCallBack = callBack;
		// Any type other than "WEIXIN" or "SINA" falls back to QQ.
		SHARE_MEDIA platform = SHARE_MEDIA.QQ;
		if(type.equals("QQ"))
		{
			platform = SHARE_MEDIA.QQ;
		}else if(type.equals("WEIXIN"))
		{
			platform = SHARE_MEDIA.WEIXIN;
		}else if(type.equals("SINA"))
		{
			platform = SHARE_MEDIA.SINA;
		}
		// The outcome arrives later in authListener, which reports through getUserDataCallBack.
		umengShareApi.getPlatformInfo(Manager.activity,platform,authListener);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}

}
