/*
 * Keeps the game name, the ids and keys for voice chat, push and each sign-in platform, and the
 * update-check address, all as static strings that can be changed while the app runs.
 */
package com.lidashuconfig;

/**
 * The game's settings. Not final, so a run can point versionCheckUrl elsewhere.
 */
public class Ini {
    public static String gameName = "Fighters";
    public static String agroaKey = "YOUR_AGORA_APP_ID";
    public static String umengPushXiaoMiId = "YOUR_XIAOMI_APP_ID";
    public static String umengPushXiaoMiKey = "YOUR_XIAOMI_APP_KEY";
    /**
     * The sign-in platforms come in pairs of key and secret: WX, Sina and QQ.
     */
    public static String WXKey = "YOUR_WEIXIN_APP_ID";
    public static String WXPass = "YOUR_WEIXIN_APP_SECRET";
    public static String SinaKey = "YOUR_SINA_APP_KEY";
    public static String SinaPass = "YOUR_SINA_APP_SECRET";
    public static String QQKey = "YOUR_QQ_APP_ID";
    public static String QQPass = "YOUR_QQ_APP_KEY";
    public static String versionCheckUrl = "https://update.example/version/check";
}
