/*
 * Requests permissions through XXPermissions and runs the callback only when every one is granted.
 * A partial grant or a plain denial shows a failure toast; a permanent denial opens the system
 * settings screen instead.
 */
package com.talvifen.zh.sh.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限申请工具
 */
public class MyPermissionsUtils {

    /**
     * 申请权限，全部授予后执行callback；被永久拒绝时跳转到系统设置页面
     */
    public static void requestPermissionsTurn(Activity activity, Runnable callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // Example: three permissions asked and two granted gives all == false, so a toast
                // is shown and the callback does not run.
                if (all) {
                    callback.run();
                } else {
                    Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    Toast.makeText(activity, "权限被永久拒绝，请手动授予权限", Toast.LENGTH_SHORT).show();
                    // Opens the settings screen for a result with XXPermissions.REQUEST_CODE. On
                    // return, BaseActivity.onActivityResult calls turnSystemPermissionBack, where
                    // the screen can check the permissions again.
                    XXPermissions.startPermissionActivity(activity, denied);
                } else {
                    Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
