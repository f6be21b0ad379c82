/*
 * Handles the outcome of the permission request that the fragment makes when recording is switched
 * on. When every requested permission is granted, it starts the fragment's recording on a new
 * background thread; any denial or partial grant shows a failure toast.
 */
package com.talvifen.zh.sh.fragment;

import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 *  录音权限回调
 */
class RecordPermissionCallback implements OnPermissionCallback {

    final VoiceChangeFragment fragment;

    RecordPermissionCallback(VoiceChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // all is false when only some permissions were granted, and startRecord blocks in a read
        // loop, so it must not run on the UI thread.
        if (all){
            // 开启线程录制音频
            new Thread(new StartRecordRunnable(this)).start();
        }else {
            Toast.makeText(this.fragment.getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        Toast.makeText(this.fragment.getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
    }
}
