/*
 * Stand-in for the platform's bidi helper library, which no registry serves: a small working
 * replacement with the one member this app calls.
 */
package com.sonyericsson.bidi;

import android.content.Context;
import android.view.View;

/**
 * Tells whether a context lays its text out right to left.
 */
public class BidiUtils {

    /**
     * Returns whether the context's configuration lays out right to left.
     *
     * @param context The context whose configuration is read.
     * @return true for a right-to-left layout direction.
     * @throws IllegalArgumentException If {@code context} is null.
     */
    public static boolean isRtlAlphabet(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return context.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }
}
