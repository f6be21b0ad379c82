/*
 * Lets the user pick one image with the system content picker and passes back its URI as a string.
 */
package com.talvifen.zh.sh.util;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * 图片选择工具
 */
public class PicSelectUtils {

    /**
     * 通过系统选择器选择一张图片，回调图片的uri
     */
    @SuppressWarnings("unchecked")
    public static void singlePic(Activity activity, Callback callback) {
        // For any other kind of activity nothing is launched and the callback never runs.
        if (activity instanceof ComponentActivity) {
            // A one-element array lets the result lambda reach the launcher that the same
            // statement creates.
            ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "singlePic" + System.currentTimeMillis(), new ActivityResultContracts.GetContent(), uri -> {
                        // Unregistering on the first result means each launcher is used exactly
                        // once.
                        launcher[0].unregister();
                        // A cancelled pick gives a null uri, and the callback is not called.
                        if (uri != null) {
                            callback.onPick(uri.toString());
                        }
                    });
            launcher[0].launch("image/*");
        }
    }

    public interface Callback {
        void onPick(String path);
    }
}
