/*
 * Bitmap helper that scales an image to a target width, keeping its proportions.
 */
package com.jalbedor.utils;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 按宽度等比缩放
     */
    public static Bitmap resizeImageByWidth(Bitmap bitmap, int width) {
        // Integer math, multiplying before dividing: 400x300 scaled to width 200 gives height 150;
        // a source width of 0 throws.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
