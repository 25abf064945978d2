// Stand-in for the saitron base library's file helper: the app's picture folder.
package com.hbsc.saitronsdk.utils;

import android.content.Context;

import com.hbsc.saitronsdk.base.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileManagerUtils {

    private static final FileManagerUtils INSTANCE = new FileManagerUtils();

    public static FileManagerUtils getInstance() {
        return INSTANCE;
    }

    /** Folder "img" under the app's external files dir (else its files dir), created when missing. */
    public String getImgPath() {
        Context context = BaseApplication.getInstance();
        File dir = context.getExternalFilesDir("img");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "img");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** A new, not yet written jpg file in the picture folder, or null when the folder cannot be made. */
    public static File getOutputMediaFileUri() {
        File dir = new File(getInstance().getImgPath());
        if (!dir.isDirectory()) {
            return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + ".jpg");
    }
}
