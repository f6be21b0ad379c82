/*
 * A modal dialog that drives audio recording through RecordingService. The record button flips
 * isRecording, and onRecord then either starts the service with a fresh .amr path or stops it,
 * hands that path to the listener and dismisses. The close button, if a recording is running,
 * stops the service, sets the shared static ThisUtils.recordFlag to 500 and calls onCancel before
 * dismissing. Starting a recording sets the same flag to 200.
 */
package com.talvifen.zh.sh.view.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.talvifen.zh.sh.App;
import com.talvifen.zh.sh.R;
import com.talvifen.zh.sh.util.FileUtils;
import com.talvifen.zh.sh.util.ThisUtils;

/**
 * 录音弹窗
 */
public class AudioRecordDialog extends Dialog {
    private Listener mListener;
    private QMUIAlphaImageButton closeBtn, recordBtn;
    private Chronometer recordTime;
    private String filePath;
    /**
     * Flipped before onRecord runs, so onRecord reads the new state: true means start, false means
     * finish.
     */
    private boolean isRecording = false;
    private final Activity activity;

    public AudioRecordDialog(Activity activity) {
        super(activity,R.style.CustomDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_record);

        // Back-key dismissal is blocked, so the only ways out are the close button and finishing a
        // recording, and both stop the service and notify the listener.
        this.setCancelable(false);

        this.setCanceledOnTouchOutside(false);

        initView();
        initEvent();
    }

    private void initView() {
        closeBtn=findViewById(R.id.ib_close);
        recordBtn=findViewById(R.id.ib_record);
        recordTime=findViewById(R.id.c_time);
    }

    private void initEvent() {
        closeBtn.setOnClickListener(view -> {
            if (isRecording) {
                Toast.makeText(activity, "录音取消", Toast.LENGTH_SHORT).show();
                // Marks a cancelled recording in the shared static flag, as distinct from the 200
                // set when recording starts.
                ThisUtils.recordFlag = 500;
                Intent intent=new Intent(activity, RecordingService.class);
                recordBtn.setImageResource(R.mipmap.ic_record_start);
                recordTime.stop();
                activity.stopService(intent);
                if (mListener != null) mListener.onCancel();
            }
            this.dismiss();
        });
        recordBtn.setOnClickListener(view -> {
            isRecording=!isRecording;//切换状态
            onRecord();
        });
    }

    private void onRecord() {
        // A fresh intent is enough for stopService, because services are matched by component, not
        // by intent instance.
        Intent intent=new Intent(activity, RecordingService.class);
        if (isRecording) {
            Toast.makeText(activity, "开始录音", Toast.LENGTH_SHORT).show();
            ThisUtils.recordFlag = 200;
            // Kept in a field so the later stop branch can pass the same path to onFinish.
            filePath = App.getContext().getAudioPath()+"/"+ FileUtils.getRandomFileName()+".amr";
            intent.putExtra("FilePath",filePath);
            intent.putExtra("Type",0);
            recordBtn.setImageResource(R.mipmap.ic_record_stop);
            // Resetting the base to the current time makes the chronometer count from 00:00.
            recordTime.setBase(SystemClock.elapsedRealtime());
            recordTime.start();
            activity.startService(intent);
        }else {
            Toast.makeText(activity, "录音结束", Toast.LENGTH_SHORT).show();
            recordBtn.setImageResource(R.mipmap.ic_record_start);
            recordTime.stop();
            activity.stopService(intent);
            if (mListener != null) mListener.onFinish(filePath);
            this.dismiss();
        }
    }

    /**
     * Returns this for chaining, as in new AudioRecordDialog(activity).setListener(l).show().
     */
    public AudioRecordDialog setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    public interface Listener {
        void onCancel();
        void onFinish(String filePath);
    }
}
