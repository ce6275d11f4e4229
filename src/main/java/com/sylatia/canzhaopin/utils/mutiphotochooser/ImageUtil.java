/*
 * Picks a new photo file in a folder that is sure to exist, for the chooser screens to write into.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser;

import android.os.Environment;

import com.sylatia.canzhaopin.app.AppContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtil {

    /**
     * A new, not yet existing file for a photo taken or cropped, in the app's pictures folder
     * (the app's files folder when there is no external storage). Its folder is made here; the
     * file itself is written by the camera or the crop screen.
     */
    public static File createImageFile() {
        File dir = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is not available, so the internal
        // files folder is used instead.
        if (dir == null) {
            dir = new File(AppContext.getInstance().getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond part keeps two photos taken within one second from getting the same
        // name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
