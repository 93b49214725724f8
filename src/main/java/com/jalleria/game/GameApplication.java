/*
 * Application subclass that enables multidex, runs the pay SDK's application hook, and keeps a
 * static instance so that its static helpers can reach preferences and manifest meta-data. On
 * every start it compares the version code stored in the "jalleria" preferences with the installed
 * one. When they differ, it deletes files.txt in the lowercased game-name folder under external
 * files, then stores the current code. The static helpers need onCreate to have set instance
 * first.
 */
package com.jalleria.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.lidashuconfig.Ini;
import com.dalsatec.sdk.versionCheck.VersionCheck;
import com.dalsatec.sdk.pay.JalleriaPay;

import java.io.File;

public  class GameApplication extends MultiDexApplication {
    public static GameApplication instance;

	public static String gameName = Ini.gameName;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set first, so the static helpers called just below can reach preferences.
		instance = this;

		//支付
		JalleriaPay.applicationCreateFuc(this);
		// 版本号变化时删除旧的资源清单文件
		String versionCode = GameApplication.getDataByName("versionCode");
		String versionCodeNow = ""+VersionCheck.getVersionCode(instance);
		// On first launch the stored value is "", which never matches, so any old files.txt is
		// removed then too.
		if (versionCode.equals(versionCodeNow)==false){
			String filePath = instance.getExternalFilesDir("").getPath() + File.separator + gameName.toLowerCase() + File.separator + "files.txt";
			if (new File(filePath).exists()){
				new File(filePath).delete();
			}
		}
		GameApplication.saveDataByName("versionCode",versionCodeNow);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static  String getMetaDataByName(String name){
		String result ="";
		try {
			ApplicationInfo appInfo = instance.getPackageManager()
					.getApplicationInfo(instance.getPackageName(),
							PackageManager.GET_META_DATA);
			result = appInfo.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A missing key reads as "". All values live in the "jalleria" preferences file.
	 */
	public static String getDataByName(String name){

		SharedPreferences sp = instance.getSharedPreferences("jalleria", Context.MODE_PRIVATE);
		String result =sp.getString(name,"");
		return result;

	}

	public static void saveDataByName(String name, String value){
		SharedPreferences sp = instance.getSharedPreferences("jalleria", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name,value);
		editor.apply();
		editor.commit();

	}


}
