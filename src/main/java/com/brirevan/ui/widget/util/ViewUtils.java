/*
 * Tells whether a RecyclerView sits at either edge along an axis, using canScroll checks with -1
 * for the start direction and 1 for the end direction.
 */
package com.brirevan.ui.widget.util;

import android.support.v7.widget.RecyclerView;

public class ViewUtils {

    /**
     * Whether the list can't scroll further towards its start in that direction (1 vertical,
     * 0 horizontal).
     */
    public static boolean isInAbsoluteStart(RecyclerView recyclerView, int orientation) {
        // Any orientation value other than 1 is treated as horizontal.
        return orientation == 1 ? !recyclerView.canScrollVertically(-1) : !recyclerView.canScrollHorizontally(-1);
    }

    /**
     * Whether the list can't scroll further towards its end in that direction.
     */
    public static boolean isInAbsoluteEnd(RecyclerView recyclerView, int orientation) {
        return orientation == 1 ? !recyclerView.canScrollVertically(1) : !recyclerView.canScrollHorizontally(1);
    }
}
