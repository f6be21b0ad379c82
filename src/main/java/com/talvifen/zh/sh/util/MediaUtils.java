/*
 * Lists the audio files in one folder, newest first, as MediaModel items handed to a callback
 * before the method returns. It also asks the system media scanner to index a given path.
 */
package com.talvifen.zh.sh.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.talvifen.zh.sh.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 媒体文件工具
 */
public class MediaUtils {

    /**
     * 音频文件后缀
     */
    private static final String[] AUDIO_SUFFIXES = {".wav", ".amr", ".mp3", ".m4a", ".aac"};

    /**
     * 加载文件夹下的音频文件，按修改时间从新到旧排列
     */
    public static void loadAudios(Context context, String folder, LoadMediaCallback callback) {
        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the callback then still
        // gets an empty list.
        File[] children = new File(folder).listFiles();
        if (children != null) {
            for (File file : children) {
                // Only direct children are checked. Suffixes match regardless of case, so
                // "Song.MP3" is kept and "c.pcm" is skipped.
                if (file.isFile() && isAudio(file.getName())) {
                    files.add(file);
                }
            }
        }
        // Sorted by descending lastModified. Long.compare avoids the overflow that subtracting the
        // times could cause.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<MediaModel> list = new ArrayList<>();
        for (File file : files) {
            list.add(new MediaModel(file.getAbsolutePath(), file.getName()));
        }
        callback.onLoad(list);
    }

    private static boolean isAudio(String name) {
        String lower = name.toLowerCase();
        for (String suffix : AUDIO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新系统媒体库
     */
    public static void refreshSystemMedia(Context context, String path) {
        // With null MIME types and a null callback, the scanner works out the type itself and
        // gives no notice when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public interface LoadMediaCallback {
        void onLoad(List<MediaModel> list);
    }
}
