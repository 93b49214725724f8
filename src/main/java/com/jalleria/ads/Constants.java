/*
 * Holds the app id and placement ids handed to the com.qq.e ad classes. AdsManager uses APPID with
 * NativeExpressPosID for native ads and with InterteristalPosID for interstitials.
 */
package com.jalleria.ads;

public class Constants {
	  public final static String APPID = "YOUR_GDT_APP_ID";
	  public final static String SplashPosID = "8863364436303842593";
	  public final static String BannerPosID = "8090538455215109";
	  public final static String InterteristalPosID = "7040936455433159";
	  public final static String NativePosID = "6040234465839162";
	  public final static String NativeExpressPosID = "6040234465839162";
	  public final static String ContentADPosID = "6040234465839162";
	  public final static String NativeVideoPosID = "6040234465839162";
	  public final static String NativeExpressSupportVideoPosID = "6040234465839162";

}
