package com.talvifen.zh.sh.view.record

object AudioRecordManager {
    // AMR recording mode
    private const val amr = 0

    // PCM recording mode
    private const val pcm = 1

    /**
     * Returns the audio recorder; currently always the AMR one, whatever the mode.
     *
     * @param mode recording mode code
     * @return IAudioRecord
     */
    fun getInstance(mode: Int): IAudioRecord {
        // The mode is ignored, so the AMR recorder is always returned, even for the pcm code.
        return AudioRecordAmr()
    }
}
