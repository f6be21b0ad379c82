/*
 * Application entry point. It keeps itself in a static field, then starts the HTTP helper, LitePal
 * and the ad SDK when the app is created. It also builds the folder where audio works are stored.
 */
package com.talvifen.zh.sh;

import android.app.Application;

import com.talvifen.zh.sh.ad.TTAdManagerHolder;
import com.talvifen.zh.sh.util.RxHttpManager;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {

    private static App instance;

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before TTAdManagerHolder.init runs, because that method reads its
        // stored setting through getContext().
        instance = this;
        RxHttpManager.init(this);
        LitePal.initialize(this);
        TTAdManagerHolder.init(this);
    }

    /**
     * The audio folder, created if missing, ending with "/".
     */
    public String getAudioPath() {
        File root = getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        File dir = new File(root != null ? root : getFilesDir(), "audio");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
