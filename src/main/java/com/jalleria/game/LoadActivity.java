/*
 * Launch screen with a black layout that picks the game activity to start and, on Android 6.0 and
 * later, first asks for any missing runtime permissions. enterGame starts LoadActivity2 when
 * reflection finds it, otherwise UnityPlayerActivity, and then finishes this screen. The
 * permission flow goes from checkAndRequestPermission to requestPermissions with code 1024.
 * onRequestPermissionsResult then enters the game on full grant or permanent denial, or asks again
 * through a dialog. It also holds download helpers: showDownDialog tracks DownFile progress and
 * hands the finished file to showInstallDialog and install.
 */
package com.jalleria.game;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.downLoad.DownFile;
import com.dalsatec.sdk.downLoad.DownFileCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.BLACK);
        this.setContentView(linearLayout);
        try {
            // Class.forName throws when the class is not in the app; loadClass then stays null and
            // enterGame falls back to UnityPlayerActivity.
            loadClass=Class.forName("com.jalleria.qiuqiu2.LoadActivity2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This package name skips the permission check entirely.
        if(getPackageName().equals("com.jalleria.fangkuaishahe")){
            enterGame();
        }else {
            // Runtime permission requests only exist from API 23, so older devices enter straight
            // away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();//申请动态权限
            }else {
                enterGame();
            }
        }
    }

    Class loadClass=null;

    private void enterGame(){
        if (loadClass==null) {
            Intent intent = new Intent(this, UnityPlayerActivity.class);
            startActivity(intent);
        } else{
            Intent intent = new Intent(this, loadClass);
            startActivity(intent);
        }
        // Finishing keeps this blank screen from reappearing when the user backs out of the game.
        finish();
    }


    public void showDownDialog(final String url, JSONObject gameItem){
        final ProgressDialog dialog = new ProgressDialog(LoadActivity.this);
        // A maximum of 100 means DownFile's progress values are shown as percentages.
        dialog.setMax(100);
        dialog.setProgress(0);
        // Not cancelable, so the dialog stays until the download completes or fails.
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("下载中");
        dialog.show();
        DownFile downFile = new DownFile(LoadActivity.this);
        downFile.setDownFileCompleteListener(new DownFileCompleteListener() {
            @Override
            public void onDownLoadComplete(final String filePath) {
                // DownFile callbacks are posted to the UI thread because dialogs must be changed
                // there.
                LoadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        showInstallDialog(filePath);
                    }
                });
            }

            @Override
            public void onDownLoadFail() {
                LoadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                LoadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(progress);
                    }
                });
            }
        });
        downFile.downFile(url,gameItem);
    }

    public void showInstallDialog(final String filePath) {
        // The installer is opened immediately and again each time the button is pressed; the
        // dialog cannot be dismissed otherwise.
        install(filePath);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对话框构造器
        builder.setTitle("下载完成，点击进行安装");
        builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                install(filePath);
            }
        });
        final Dialog dialog = builder.create();  //创建对话框
        dialog.setCancelable(false);
        dialog.show();
    }

    public void install(String filePath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".fileprovider", new File(filePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }else {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }
        // 权限都已经有了，直接进入游戏
        if (lackedPermission.size() == 0) {
            enterGame();
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is the one onRequestPermissionsResult checks before entering the
            // game.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // For example, [GRANTED, DENIED] returns false. An empty array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, falls through to the branch below.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults) ) {
            enterGame();
        } else {
            boolean showRequestPermission = false;// 判断用户是否拒绝
            for (int i=0;i<permissions.length;i++) {
                int grant=grantResults[i];
                String permission =permissions[i];
                if(grant==PackageManager.PERMISSION_DENIED){
                    // A false rationale after a denial means the user chose not to be asked again.
                    // The game is entered anyway, and return stops the loop. For example, if
                    // READ_PHONE_STATE is denied with rationale true and WRITE_EXTERNAL_STORAGE
                    // with rationale false, the game starts on reaching the second one.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,permission)){
                        showRequestPermission=true;// 第一次选择拒绝
                    } else {
                        showRequestPermission=false;// 跳过提示直接拒绝
                        enterGame();
                        return;
                    }
                }
            }
            if(showRequestPermission){
                AlertDialog.Builder alterDialog = new AlertDialog.Builder(this);
                alterDialog.setTitle("您好，亲爱的");
                alterDialog.setMessage("为了更好的运行，我需要这个权限，麻烦您了，授权一下，精彩即将开始！");
                alterDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The same permissions are asked again with 1024, so the cycle repeats
                        // until they are granted or permanently denied.
                        ActivityCompat.requestPermissions(LoadActivity.this,permissions,1024);
                    }
                });
                alterDialog.setCancelable(false);
                alterDialog.create().show();
            }
        }
    }

}
