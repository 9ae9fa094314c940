/*
 * Resolves colour resources and converts dp to pixels through the context's resources. The array
 * versions apply the single-value versions element by element.
 */
package com.brirevan.ui.widget.util;

import android.content.Context;

public class UiCommonUtil {

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static int[] getColorArray(Context context, int[] colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = getColor(context, colorIds[i]);
        }
        return colors;
    }

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
        // 1.5, 3 dp gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float[] dp2Px(Context context, float[] dps) {
        float[] pixels = new float[dps.length];
        for (int i = 0; i < dps.length; i++) {
            // The rounded int result is stored, so the float array never holds fractions.
            pixels[i] = dp2Px(context, dps[i]);
        }
        return pixels;
    }
}
