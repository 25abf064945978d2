// Stand-in for the saitron base library's image helper: scaled decode and saving.
package com.hbsc.saitronsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** Decodes the file scaled to fit within w x h, re-encoded as JPEG at the quality when it is under 100; null if unreadable. */
    public static Bitmap compressScaleByWH(String path, int w, int h, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        if (quality < 100) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            byte[] bytes = out.toByteArray();
            Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (compressed != null) {
                bitmap.recycle();
                bitmap = compressed;
            }
        }
        return bitmap;
    }

    /** Writes the bitmap to the path at full quality; recycles it afterwards when asked. */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        boolean ok = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            ok = bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.e("ImageUtils.save " + path + ": " + e);
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ok;
    }
}
