/*
 * Holds shared widget constants; the colours are fully opaque ARGB ints, used by the loading and
 * progress widgets.
 */
package com.brirevan.ui.widget;

public class UiConstants {

    /**
     * The colours of a dialog's icon buttons, as ARGB values.
     */
    public static class Color {
        public static final int GRAY = 0xFF5C5C5C;
        public static final int GREEN = 0xFF0AB158;
        public static final int RED = 0xFFE53935;
    }
}
