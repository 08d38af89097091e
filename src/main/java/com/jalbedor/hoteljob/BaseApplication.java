/*
 * Application subclass whose onCreate runs once per process before any activity, setting up the
 * image loader and the download directory on storage.
 */
package com.jalbedor.hoteljob;

import android.app.Application;

import com.jalbedor.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class BaseApplication extends Application {

    /**
     * Static slot for the main tab screen; nothing in this class assigns it, so it stays null
     * until other code sets it.
     */
    public static MainActivity tabActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // The image loader is initialised here, once, with its default configuration, so any
        // display call made later by a screen finds it ready.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // mkdirs also creates missing parent folders; its boolean result is ignored, so an
        // existing folder or a failure passes silently.
        new File(ConfigUtil.SD_PATH + "download/").mkdirs();
    }
}
