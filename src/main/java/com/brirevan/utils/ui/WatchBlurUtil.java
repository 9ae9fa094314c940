/*
 * Draws a view into a bitmap, shrinks the copy by SCALE, box-blurs the small copy, and returns it.
 * The result stays at the reduced size.
 */
package com.brirevan.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A blurred copy of what a view shows, for a dialog's background.
 */
public class WatchBlurUtil {

    /**
     * For example, a 400x300 view becomes 100x75 before blurring. Math.max keeps each side at
     * least 1 pixel.
     */
    private static final int SCALE = 4;
    /**
     * Each output pixel averages a 5x5 window, 2 pixels to each side.
     */
    private static final int RADIUS = 2;

    /**
     * Null when the view has no size yet.
     */
    public static Bitmap getBlurBitmap(android.view.View view, Context context) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Blurring a smaller copy is quicker and blurs more per pixel of radius.
        Bitmap small = Bitmap.createScaledBitmap(shot, Math.max(1, shot.getWidth() / SCALE),
                Math.max(1, shot.getHeight() / SCALE), true);
        shot.recycle();
        int w = small.getWidth();
        int h = small.getHeight();
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // A separate output array lets every average use unblurred neighbours.
        int[] blurred = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int px = x + dx, py = y + dy;
                        // Neighbours outside the image are skipped, and n counts only the pixels
                        // used, so a corner pixel averages 9 pixels instead of 25.
                        if (px < 0 || py < 0 || px >= w || py >= h) {
                            continue;
                        }
                        int c = pixels[py * w + px];
                        // The unsigned shift keeps alpha between 0 and 255; a signed shift would
                        // give -1 for an opaque pixel.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // The centre pixel is always counted, so n is at least 1 and the divisions are
                // safe.
                blurred[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(blurred, 0, w, 0, 0, w, h);
        return small;
    }
}
