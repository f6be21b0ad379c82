/*
 * Records microphone audio to an AMR-NB file with MediaRecorder. The recorder is held between
 * start and stop, and an optional listener is told about both, getting the output path on stop.
 */
package com.talvifen.zh.sh.view.record

import android.media.MediaRecorder

/**
 * AMR recorder built on MediaRecorder
 */
class AudioRecordAmr : IAudioRecord {
    private var mediaRecorder: MediaRecorder? = null
    private var listener: IAudioRecord.RecordListener? = null

    override var outFilePath: String = ""
        private set

    override fun startRecording(outFile: String) {
        outFilePath = outFile
        val recorder = MediaRecorder()
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start.
        // Calling them out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        recorder.setOutputFile(outFile)
        recorder.prepare()
        recorder.start()
        // This is stored only after start succeeds, so if prepare or start throws, stopRecording
        // has no recorder to stop.
        mediaRecorder = recorder
        listener?.start()
    }

    override fun stopRecording() {
        mediaRecorder?.let {
            // stop throws when nothing valid was recorded
            try {
                it.stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            // release runs whether or not stop threw, so the recorder is always freed.
            it.release()
        }
        mediaRecorder = null
        // The listener is called even when nothing was recording, with the last path, which is ""
        // before the first start.
        listener?.stop(outFilePath)
    }

    override fun setRecordListener(listener: IAudioRecord.RecordListener) {
        this.listener = listener
    }
}
