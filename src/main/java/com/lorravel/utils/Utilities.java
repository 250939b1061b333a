/*
 * Static helpers: one sends a debug log line, and one redraws any drawable into a square bitmap at
 * the platform's app icon size.
 */
package com.lorravel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class Utilities {

    public static void LogValues(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Draws the icon at the standard launcher icon size, so every row's icon has one size.
     */
    public static Drawable createIconThumbnail(Drawable icon, Context context) {
        // The dimension is in pixels; the cast drops any fraction.
        int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        Bitmap thumbnail = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Changes the bounds of the drawable passed in, not of a copy.
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(thumbnail));
        return new BitmapDrawable(context.getResources(), thumbnail);
    }
}
