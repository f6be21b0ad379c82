// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, not served on Maven Central here): the listener of an FFmpeg job.
package io.microshow.rxffmpeg;

/**
 * Told how an FFmpeg command goes.
 */
public abstract class RxFFmpegSubscriber {

    public abstract void onFinish();

    /**
     * @param progress     percent done
     * @param progressTime media time processed so far
     */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}
