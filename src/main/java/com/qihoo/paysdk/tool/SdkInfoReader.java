/*
 * Holds line lists that callers supply through setters and extracts app and SDK identifiers from
 * them into fields read by getters. loadAppInfo, reloadKeys, hasSingleAppKey and
 * isLocalServiceExported scan badgingLines, which must be set first because it is iterated
 * directly. Most values are taken from the line just after a key line. loadSdkVersions reads
 * sdkLines, which it requires, and prints values from the login, pay, share and support lists when
 * they are set.
 */
package com.qihoo.paysdk.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SdkInfoReader {
	/**
	 * Stays 0 unless loadAppInfo parses a hex value.
	 */
	private int appId;
	private String appKey;
	private String privateKey;
	private String sdkVersionName;
	private String sdkVersionCode;
	private String sdkType;
	private String packageName;
	private String apkPath;
	/**
	 * Starts as an empty map; setMetaData replaces the instance.
	 */
	private Map metaData = new HashMap();

	private ArrayList manifestLines;
	private ArrayList buildLines;
	private ArrayList badgingLines;
	private ArrayList extraLines;
	private ArrayList sdkLines;
	private ArrayList loginLines;
	private ArrayList payLines;
	private ArrayList shareLines;
	private ArrayList supportLines;

	/**
	 * Returns the first line containing includeStr, or null; a null list throws
	 * NullPointerException.
	 */
	private static String findLine(final List list,
			final String includeStr) {
		for (final Object line : list) {
			final String tmp = (String) line;
			if (tmp.contains(includeStr)) {
				return tmp;
			}
		}
		return null;
	}

	// 取等号后的值，并去掉引号和0x前缀
	private static String parseValue(final String line) {
		String result = null;
		System.out.println("parseSDKVersionSmaliLineEnding()  ==" + line);
		if (line != null && line.length() > 0) {
			// Splits on the last '=' and removes every quote and every "0x", e.g.
			// "SDK_VERSION_CODE:I = 0x1a" gives "1a". An '=' at index 0 gives null.
			final int equalsIndex = line.lastIndexOf('=');
			if (equalsIndex > 0 && line.length() > equalsIndex) {
				result = line.substring(equalsIndex + 1);// 取得=号以后的值
				result = result.replace("\"", "");
				result = result.replace("0x", "");
				result = result.trim();
			}
		}
		return result;
	}

	/**
	 * Returns the line after the first line containing keyStr; null if keyStr is absent or only on
	 * the last line.
	 */
	private String findLineAfter(final String keyStr) {
		boolean found = false;
		for (Object line : badgingLines) {
			final String tmp = (String) line;
			if (found) {
				return tmp;
			}
			if (tmp.contains(keyStr)) {
				found = true;
			}
		}
		return null;
	}

	// 取line中最后一对引号内的值
	private static String extractQuoted(String line) {
		String value = null;
		if (line != null && line.length() > 0) {
			// Same last-quoted-pair rule as in FileUtils; a quote at index 0 is not accepted as
			// the opening quote.
			int closeQuote = line.lastIndexOf('\"');
			if (closeQuote > 1) {
				int openQuote = line.lastIndexOf('\"', closeQuote - 1);
				if (openQuote > 0) {
					value = line.substring(openQuote + 1, closeQuote);
				}
			}
		}
		return value;
	}
	
	public final void loadAppInfo() {
		// 读取包名
		String line = null;
		for (final Object obj : badgingLines) {
			final String tmp = (String) obj;
			if (tmp.contains("A: package=\"")) {
				line = tmp;
				break;
			}
		}
		// If no package line is found, line stays null and packageName becomes null.
		this.packageName = extractQuoted(line);
		System.out.println("读取应用包名：" + this.packageName);

		// 读取app id
		line = findLineAfter("QHOPENSDK_APPID");
		String appIdStr = null;
		if (line != null && line.length() > 0) {
			// Hex digits follow the last 0x or 0X, e.g. a line ending "0x3e8" gives "3e8", parsed
			// as 1000.
			int index = line.lastIndexOf("0x");
			if (index < 0) {
				index = line.lastIndexOf("0X");
			}
			if (index > 0) {
				appIdStr = line.substring(index + 2);
			}
		}
		// A null or non-hex appIdStr, or a value above Integer.MAX_VALUE, throws
		// NumberFormatException; it is printed and appId keeps its previous value.
		try {
			appId = Integer.valueOf(appIdStr, 16);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		System.out.println("读取QHOPENSDK_APPID：" + this.appId);

		// 读取app key
		appKey = extractQuoted(findLineAfter("QHOPENSDK_APPKEY"));
		System.out.println("读取QHOPENSDK_APPKEY：" + appKey);

		// 读取private key
		privateKey = extractQuoted(findLineAfter("QHOPENSDK_PRIVATEKEY"));
		System.out.println("读取QHOPENSDK_PRIVATEKEY：" + privateKey);

		// 读取渠道id
		findLineAfter("QHOPENSDK_CHANNEL");
	}

	public final void setApkPath(String apkFilePath) {
		this.apkPath = apkFilePath;
	}

	public final void setManifestLines(ArrayList manifestLines) {
		this.manifestLines = manifestLines;
	}

	public final void setMetaData(Map metaData) {
		this.metaData = metaData;
	}
	// 读取版本号
	public final void loadSdkVersions() {
		// The version code is hex turned into a decimal string, e.g. "1a" becomes "26". A missing
		// SDK_VERSION_CODE line makes the parse throw NumberFormatException out of this method.
		sdkVersionName = parseValue(findLine(sdkLines, "SDK_VERSION_NAME:"));
		System.out.println("");
		System.out.println("读取SDK版本名：" + sdkVersionName);
		sdkVersionCode = Integer.valueOf(parseValue(findLine(sdkLines, "SDK_VERSION_CODE:")), 16).toString();
		System.out.println("读取SDK版本号：" + sdkVersionCode);
		sdkType = parseValue(findLine(sdkLines, "SDK_TYPE:"));
		System.out.println("读取SDK类型：" + sdkType);
		
		//login
		if (loginLines != null) {
			String versionName = parseValue(findLine(loginLines, "VERSION_NAME:"));
			System.out.println("------------------------------");
			System.out.println("读取登录SDK版本名：" + versionName);
			String versionCode = Integer.valueOf(parseValue(findLine(loginLines, "VERSION_CODE:")), 16).toString();
			System.out.println("读取登录SDK版本号：" + versionCode);

		}
		//pay
		if (payLines != null) {
			String versionName = parseValue(findLine(payLines, "VERSION_NAME:"));
			System.out.println("------------------------------");
			System.out.println("读取支付SDK版本名：" + versionName);
			String versionCode = Integer.valueOf(parseValue(findLine(payLines, "VERSION_CODE:")), 16).toString();
			System.out.println("读取支付SDK版本号：" + versionCode);

		}
		//share
		if (shareLines != null) {
			String versionName = parseValue(findLine(shareLines, "VERSION_NAME:"));
			System.out.println("------------------------------");
			System.out.println("读取社交SDK版本名：" + versionName);
			String versionCode = Integer.valueOf(parseValue(findLine(shareLines, "VERSION_CODE:")), 16).toString();
			System.out.println("读取社交SDK版本号：" + versionCode);
		}
		//support
		if (supportLines != null) {
			String versionName = parseValue(findLine(supportLines, "VERSION_NAME:"));
			System.out.println("------------------------------");
			System.out.println("读取supportSDK版本名：" + versionName);
			String versionCode = Integer.valueOf(parseValue(findLine(supportLines, "VERSION_CODE:")), 16).toString();
			System.out.println("读取supportSDK版本号：" + versionCode);
		}

	}
	
	public final void setBuildLines(ArrayList buildLines) {
		this.buildLines = buildLines;
	}
	
	public final void setBadgingLines(ArrayList badgingLines) {
		this.badgingLines = badgingLines;
	}
	
	/**
	 * Counts lines containing the app key name; zero or one gives true and two or more give false.
	 */
	public final boolean hasSingleAppKey() {
		int i = 0;
		for (Object line : badgingLines) {
			final String tmp = (String) line;
			if (tmp.contains("QHOPENSDK_APPKEY")) {
				i++;
			}
		}
		return i == 1 || i == 0;
	}
	
	/**
	 * Repeats loadAppInfo's key lookup without touching packageName or appId.
	 */
	public final void reloadKeys() {
		appKey = extractQuoted(findLineAfter("QHOPENSDK_APPKEY"));
		privateKey = extractQuoted(findLineAfter("QHOPENSDK_PRIVATEKEY"));
	}

	public final void setExtraLines(ArrayList extraLines) {
		this.extraLines = extraLines;
	}

	public final void setSdkLines(ArrayList sdkLines) {
		this.sdkLines = sdkLines;
	}

	// 未声明该服务时视为通过
	public final boolean isLocalServiceExported() {
		// Passes only if the next line carries android:exported with the text after its last ')'
		// exactly "0xffffffff", e.g. "android:exported(0x01010010)=(type 0x12)0xffffffff". The
		// value "0x0", any other value, or no exported attribute fails.
		String line = findLineAfter("com.qihoo.psdk.local.QLocalService");
		boolean isPass = true;
		if (line != null) {
			boolean findError = false;
			if (line.contains("android:exported")) {
				String exportAttr = null;
				if (line != null && line.length() > 0) {
					int len = line.length();
					if (len > 1) {
						int index = line.lastIndexOf(")");
						if (index > 0) {
							exportAttr = line.substring(index + 1, len).trim();
						}
					}
				}
				if (exportAttr == null || exportAttr.equals("0x0")) {
					isPass = false;
					return isPass;
				}
				if (!exportAttr.equals("0xffffffff")) {
					findError = true;
				}
			} else {
				findError = true;
			}
			if (findError) {
				isPass = false;
			}
		}
		return isPass;
	}

	public final String getPackageName() {
		return packageName;
	}
	
	public final void setLoginLines(ArrayList loginLines) {
		this.loginLines = loginLines;
	}
	
	public final ArrayList getManifestLines() {
		return manifestLines;
	}
	
	public final void setPayLines(ArrayList payLines) {
		this.payLines = payLines;
	}
	
	public final ArrayList getBuildLines() {
		return buildLines;
	}

	public final void setShareLines(ArrayList shareLines) {
		this.shareLines = shareLines;
	}
	
	public final ArrayList getBadgingLines() {
		// Creates the list if unset and returns the instance the scans use, so a caller's
		// additions affect later lookups.
		if (badgingLines == null) {
			badgingLines = new ArrayList();
		}
		return badgingLines;
	}
	
	public final void setSupportLines(ArrayList supportLines) {
		this.supportLines = supportLines;
	}
	
	/**
	 * Same lazy creation as getBadgingLines, so the returned list is never null.
	 */
	public final ArrayList getExtraLines() {
		if (extraLines == null) {
			extraLines = new ArrayList();
		}
		return extraLines;
	}
	
	public final int getAppId() {
		return appId;
	}
	
	public final String getAppKey() {
		return appKey;
	}
	
	public final String getPrivateKey() {
		return privateKey;
	}
	
	public final String getSdkVersionName() {
		return sdkVersionName;
	}
	
	public final String getSdkVersionCode() {
		return sdkVersionCode;
	}
	
	public final String getSdkType() {
		return sdkType;
	}
	
	public final Map getMetaData() {
		return metaData;
	}

	public final String getApkPath() {
		return apkPath;
	}
}
