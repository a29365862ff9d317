package com.music.forsharedmania.i2ywb7o74w;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helper for screens below KitKat.
 */
public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * The bitmap scaled to the screen's width, its ratio kept.
     */
    public Bitmap matchWidth(Bitmap bitmap) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
