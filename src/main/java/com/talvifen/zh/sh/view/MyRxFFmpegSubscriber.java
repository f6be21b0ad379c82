/*
 * Receives FFmpeg command events and turns finish and error into saveSuccess and saveFail on an
 * optional OnSaveListener. The activity is held only through a weak reference. A callback is
 * delivered only while that activity is still reachable and a listener has been set. Progress and
 * cancel are only printed.
 */
package com.talvifen.zh.sh.view;

import com.talvifen.zh.sh.base.BaseActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;

/**
 * rxffmpeg监听
 */
public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

    /**
     * Held weakly so this subscriber does not keep the activity alive; it is used only as a check
     * that the activity still exists.
     */
    private final WeakReference<BaseActivity> mWeakReference;
    private OnSaveListener mListener;

    public MyRxFFmpegSubscriber(BaseActivity activity) {
        mWeakReference = new WeakReference<>(activity);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the subscriber.
     */
    public MyRxFFmpegSubscriber setListener(OnSaveListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public void onFinish() {
        System.out.println("onFinish");
        BaseActivity activity = mWeakReference.get();
        if (activity != null && mListener != null) {
            mListener.saveSuccess();
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        System.out.println("onProgress: progress: " + progress + ", progressTime: " + progressTime);
    }

    @Override
    public void onCancel() {
        // Cancel sends no listener callback, so the listener hears neither success nor failure.
        System.out.println("onCancel");
    }

    @Override
    public void onError(String message) {
        System.out.println("onError: message: " + message);
        BaseActivity activity = mWeakReference.get();
        if (activity != null && mListener != null) {
            mListener.saveFail();
        }
    }
}
