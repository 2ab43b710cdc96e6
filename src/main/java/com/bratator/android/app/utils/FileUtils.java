package com.bratator.android.app.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * File and image helpers.
 */
public class FileUtils {

    /**
     * Compresses the bitmap in the given format and quality (0-100) and returns the bytes, or null
     * when the bitmap is null or the compression fails.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || format == null) {
            return null;
        }
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            if (!bitmap.compress(format, quality, outputStream)) {
                return null;
            }
            return outputStream.toByteArray();
        } catch (IOException | RuntimeException e) {
            Log.e("FileUtils", "bitmapToByteArray: " + e.getMessage());
            return null;
        }
    }
}
