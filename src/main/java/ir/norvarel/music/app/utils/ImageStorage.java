/*
 * Stores PNG files in a folder under MainActivity.context's private files directory. dir builds
 * that path and creates the folder when it is missing. Every method calls dir first, so
 * MainActivity.context must be set before any use. checkifImageExists and saveToSdCard add the
 * slash and the .png suffix to a bare name, while getImage appends its argument exactly as given.
 */
package ir.norvarel.music.app.utils;

import android.graphics.Bitmap;

import ir.norvarel.music.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pin images, kept as <name>.png in the "pins" folder of the app's files.
 */
public class ImageStorage {

    private static String dir() {
        File dir = new File(MainActivity.context.getFilesDir(), "pins");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean checkifImageExists(String name) {
        return new File(dir() + "/" + name + ".png").exists();
    }

    public static File getImage(String path) {
        return new File(dir() + path);
    }

    /**
     * Returns the absolute path, or null when writing fails; the quality value has no effect for
     * lossless PNG.
     */
    public static String saveToSdCard(Bitmap bitmap, String name) {
        File file = new File(dir() + "/" + name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
