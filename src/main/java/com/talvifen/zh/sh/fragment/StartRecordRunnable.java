/*
 * Runs the fragment's blocking recording loop, reached through the callback's fragment field, on
 * whatever thread executes it.
 */
package com.talvifen.zh.sh.fragment;

/**
 *  开始录制线程
 */
class StartRecordRunnable implements Runnable {

    final RecordPermissionCallback callback;

    StartRecordRunnable(RecordPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 启动录音
        callback.fragment.startRecord();
    }
}
