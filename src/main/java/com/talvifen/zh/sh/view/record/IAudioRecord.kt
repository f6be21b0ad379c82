package com.talvifen.zh.sh.view.record

/**
 * Audio recorder interface
 *
 */
interface IAudioRecord {
    /**
     * Output file path of the recording
     *
     * @return output file path
     */
    val outFilePath: String

    /**
     * Starts recording
     */
    fun startRecording(outFile: String)

    /**
     * Stops recording
     */
    fun stopRecording()

    /**
     * Sets the recording state listener
     *
     * @param listener recording state listener
     */
    fun setRecordListener(listener: RecordListener)

    /**
     * Recording listener
     *
     */
    interface RecordListener {
        /**
         * Current volume level
         *
         * @param volume volume level
         */
        fun volume(volume: Int)

        /**
         * Recording stopped
         *
         * @param outPath path of the output file
         */
        fun stop(outPath: String)

        /**
         * Recording started
         */
        fun start()
    }
}
