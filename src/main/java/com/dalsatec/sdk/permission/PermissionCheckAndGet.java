/*
 * Checks and requests Android runtime permissions and answers "true" or "false" through
 * OtherCallCallBack. Single permissions go through requestPermission with request code 1 and an
 * instance callback. Batches go through checkAndGetPermission with code 2 and the static
 * callBacks. Both answers arrive only when the host activity forwards onRequestPermissionsResult
 * to this instance. A single permission the user has refused for good sends the user to the app's
 * settings page instead.
 */
package com.dalsatec.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.util.HashSet;
import java.util.Set;

public class PermissionCheckAndGet {

    /**
     * Static, so each constructor call replaces it for all instances and for
     * checkAndGetPermission, which needs a constructor call first.
     */
    public static  Activity activity = null;
    /**
     * Holds the callback of the latest code-1 request. A second request made before the first
     * result replaces it, so only the newer caller is answered.
     */
    private  OtherCallCallBack callBack;
    /** Static, so checkAndGetPermission can keep its callback too. */
    private static OtherCallCallBack callBacks;
    /** The permissions this instance has asked the system for. */
    private final Set<String> asked = new HashSet<>();
    public PermissionCheckAndGet(Activity activity){
        this.activity = activity;
    }

    public boolean checkPermissionGranted(String permission) {
        boolean flag = true;
        // Below API 23 permissions are granted at install, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果检测后发现没有赋予权限则返回假，如果有权限则返回真
            flag =  activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return flag;
    }

    public void requestPermission(final String permission, final OtherCallCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is false both before the first request and after "don't ask again", so
                // only a permission asked for before opens the settings page and answers "false".
                if (asked.contains(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    // Already on the UI thread here, so this runs at once, before the "false"
                    // reply below.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"如果需要该功能，请授予应用相关权限",Toast.LENGTH_LONG).show();
                            activity.startActivity(intent);
                        }
                    });
                    // Answers without waiting for the user to come back from settings.
                    callBack.onReturn("false");

                } else {
                    asked.add(permission);
                    ActivityCompat.requestPermissions(activity,new String[]{permission},1);
                    // Setting this after the request works because the result comes in a later
                    // callback on the UI thread, after this runnable ends.
                    PermissionCheckAndGet.this.callBack = callBack;
                }
            }
        });
    }

    /**
     * If the permission is already granted, answers "true" at once on the calling thread.
     * Otherwise the dialog's only button starts requestPermission, and dismissing the dialog any
     * other way sends no answer.
     */
    public void checkAndGet(final String permission, String tip, final OtherCallCallBack callBack){
        if (!checkPermissionGranted(permission)) {
            AlertDialog.Builder  builder = new AlertDialog.Builder(activity);
            builder.setMessage(tip);
            builder.setTitle("注意");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PermissionCheckAndGet.this.requestPermission(permission,callBack);
                }
            });
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });
        }else {
            callBack.onReturn("true");
        }
    }

    public void checkAndGets(String[] permission,OtherCallCallBack callBack){
        checkAndGetPermission(permission, callBack);
    }

    public static void checkAndGetPermission(final String[] permission, OtherCallCallBack callBack){
        callBacks = callBack;
        // No asked tracking here, so a permanently refused batch never opens settings, and a new
        // batch replaces any pending callBacks.
        ActivityCompat.requestPermissions(activity,permission,2);
    }


    /**
     * Must be forwarded from the activity. An empty result, as from a cancelled request, counts as
     * denied; under code 2 every permission must be granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(callBack != null){
                    callBack.onReturn("true");
                }
            }else{
                showToast("权限已拒绝");
                // Reached for a denial or an empty result.
                callBack.onReturn("false");
            }
        }else if(requestCode == 2){
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                // For [GRANTED, DENIED], granted ends false after the second element.
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            if(granted){
                if(callBacks != null){
                    callBacks.onReturn("true");
                }
            }else{
                showToast("权限已拒绝");
                if(callBacks != null){
                    callBacks.onReturn("false");
                }
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread.
     */
    private void showToast(final String string) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity,string,Toast.LENGTH_LONG).show();
            }
        });
    }
}
