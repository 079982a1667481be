package br.com.cyroto.rcapp.fmclubeiturama.helpers;

import android.content.Context;

import java.io.File;

public class FileUtils {

    private static Context appContext;

    /**
     * Called once by the Application.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Path prefix, ending in a separator, of the app's external cache folder (the internal cache
     * when there is no external storage).
     */
    public static String createFileName() {
        File dir = appContext.getExternalCacheDir();
        if (dir == null) dir = appContext.getCacheDir();
        return dir.getAbsolutePath() + File.separator;
    }
}
