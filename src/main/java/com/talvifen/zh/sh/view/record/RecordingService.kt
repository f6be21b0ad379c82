/*
 * Service whose lifetime is one recording. onStartCommand starts a recorder for the "FilePath" and
 * "Type" extras, and onDestroy stops it and may delete the file.
 */
package com.talvifen.zh.sh.view.record

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.talvifen.zh.sh.util.ThisUtils
import java.io.File

/**
 * 录音服务：启动时开始录音，销毁时结束录音
 */
class RecordingService : Service() {
    private var recorder: IAudioRecord? = null
    private var filePath = ""

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        filePath = intent?.getStringExtra("FilePath") ?: ""
        // A missing intent or extra gives type 0 and path "".
        val type = intent?.getIntExtra("Type", 0) ?: 0
        val recorder = AudioRecordManager.getInstance(type)
        this.recorder = recorder
        recorder.startRecording(filePath)
        // START_NOT_STICKY: after its process is killed the service is not restarted with no
        // intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        recorder?.stopRecording()
        recorder = null
        // 录音取消时删除文件
        if (ThisUtils.recordFlag == 500) {
            File(filePath).delete()
        }
        super.onDestroy()
    }
}
