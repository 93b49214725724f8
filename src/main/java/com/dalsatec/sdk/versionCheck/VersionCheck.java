/*
 * Asks a version server whether a newer Android build exists and guides the user through
 * downloading and installing the APK. The constructor starts a background request unless the app
 * has one particular package name. After a 2 s wait, the request sends the update id, package name
 * and installed version code, and hands the JSON reply to checkUpdate. If the installed code is
 * below buildCodeNowAndroid, the Unity player is paused and a dialog that cannot be cancelled is
 * shown on the UI thread. Downloading runs through DownFile with a progress dialog. A failure
 * leads to a retry dialog, and completion starts the installer.
 */
package com.dalsatec.sdk.versionCheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalleria.game.UnityPlayerActivity;
import com.lidashuconfig.Ini;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.downLoad.DownFile;
import com.dalsatec.sdk.downLoad.DownFileCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class VersionCheck{

	private Activity activity = null;

	public VersionCheck(Activity activity){
		this.activity  = activity;
		// The whole update check is skipped for this package.
		if(!activity.getPackageName().equals("com.jalleria.fangkuaishahe"))
		{
			sendRequestWithHttpURLConnection();
		}
	}

	public static String readAssetsTxt(Context context,String fileName){
		String s = "";
		try{
			InputStream is = context.getAssets().open(fileName);

			int size = is.available();

			//	     Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// Decodes the buffered bytes as UTF-8.
			s = new String(buffer, "utf-8");
		} catch(Exception e){
			e.printStackTrace();
			// On failure, this message text is returned in place of the asset's contents.
			s = "读取错误，请检查文件名";
		}
		return s;
	}

	public  String getGameUpdateId()
	{
		String info = readAssetsTxt(activity,"ini");
		// The id is the second dash-separated piece. For example, "game-42" gives "42", and
		// "a-b-c" gives "b". Text with no dash gives "".
		String[] data = info.split("-");
		if(data.length < 2)
		{
			return "";
		}else{
			return data[1];
		}
	}

	public static int getVersionCode(Context mContext) {
		int versionCode = 0;
		try {
			// Stays 0 if the package lookup throws.
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}


	private void sendRequestWithHttpURLConnection() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpsURLConnection connection = null;

				try {
					// Waits 2000 ms before contacting the server. An interruption is only logged.
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Builds a URL of the form versionCheckUrl?id=42&package=<package>&vercode=5
					// from the asset id and the installed version code.
					String urlStr = Ini.versionCheckUrl + "?id="+getGameUpdateId()+"&package=" + activity.getPackageName()+"&vercode="+getVersionCode(activity);
					URL url = new URL(urlStr);
					// The cast requires an https URL. Any exception, including a failed cast, ends
					// in the outer catch with no prompt shown.
					connection = (HttpsURLConnection) url.openConnection();
					connection.setInstanceFollowRedirects(true);
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);

					InputStream in = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder response = new StringBuilder();
					String line;
					// Lines are joined without separators before JSON parsing.
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}

					String str = response.toString();

					// Runs on this worker thread. checkUpdate moves to the UI thread only for
					// dialogs.
					checkUpdate(str);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	private void checkUpdate(final String str) {
		JSONObject object = JSON.parseObject(str);
		object.getIntValue("buildCodeNowIos");
		object.getIntValue("buildCodeMinIos");

		// getIntValue gives 0 for a missing key, so a reply without these fields never triggers a
		// prompt.
		final int buildCodeNowAndroid = object.getIntValue("buildCodeNowAndroid");
		final int buildCodeMinAndroid = object.getIntValue("buildCodeMinAndroid");

		final String buildCode_androidDownUrl = object.getString("buildCode_androidDownUrl");
		object.getString("buildCode_iosDownUrl");
		final String headerStr = object.getString("android_headers");

		final int versionCode = getVersionCode(activity);

		// Example: installed 5, now 7, min 6 prompts and refuses to be ignored. Installed 5, now
		// 7, min 4 prompts but can be ignored.
		if(versionCode < buildCodeNowAndroid) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						UnityPlayerActivity.mUnityPlayer.pause();
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("注意");
						builder.setMessage("发现新版本，是否更新？不更新游戏可能会有异常错误。");
						// The button labelled "确定" starts the download.
						builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								JSONObject headers = null;
								// Missing or malformed header JSON falls back to an empty object,
								// so downloading always receives a non-null headers object.
								if(headerStr != null) {
									try {
										headers = JSON.parseObject(headerStr);
									} catch (Exception e) {

									}
								}
								if(headers == null){
									headers = new JSONObject();
								}
								showDownDialog(buildCode_androidDownUrl,headers);

							}
						});
						builder.setPositiveButton("忽略", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								if(versionCode < buildCodeMinAndroid) {
									Toast.makeText(activity,
											"重要版本，不能忽略", Toast.LENGTH_SHORT).show();
									// Re-parses the same reply and shows the dialog again, so the
									// user cannot get past a required update without downloading.
									checkUpdate(str);
								} else {
									// The player paused before the dialog resumes only on an
									// allowed ignore.
									UnityPlayerActivity.mUnityPlayer.resume();
								}
							}
						});

						AlertDialog alertDialog = builder.create();
						// Stops the back button or an outside tap from dismissing the dialog
						// without a choice.
						alertDialog.setCancelable(false);
						alertDialog.show();
					} catch (Exception e) {

					}
				}
			});
		}
	}

	public void showDownDialog(final String url,final JSONObject headers) {

		// The bar runs 0 to 100, so onProgress values are drawn as percentages.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMax(100);  //设置进度条的长度
		dialog.setProgress(0);  //设置进度
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("下载中");
		dialog.show();

		DownFile downFile =  new DownFile(activity);
		// Each callback posts to the UI thread before touching dialogs.
		downFile.setDownFileCompleteListener(new DownFileCompleteListener(){
			@Override
			public void onDownLoadComplete(final String filePath) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.cancel();
						showInstallDialog(filePath);
					}
				});
			}

			@Override
			public void onDownLoadFail() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.cancel();
						// Retries with the same URL and headers.
						showRetryDialog(url,headers);
					}
				});

			}

			@Override
			public void onProgress(final int p) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.setProgress(p);
					}
				});

			}
		});
		downFile.downFile(url,headers);
	}

	public void showRetryDialog(final String url,final JSONObject headers) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("下载失败，点击确定重新下载");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				showDownDialog(url,headers);
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public void showInstallDialog(final String filePath) {

		// Launches the installer straight away. The dialog lets the user launch it again if they
		// left it.
		install(filePath);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("下载完成，点击进行安装");
		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				install(filePath);
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public void install(String filePath ) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(),activity.getPackageName()+".fileprovider", new File(filePath));
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		}else{
			intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		}
		activity.startActivity(intent);
	}

}
