/*
 * Static helper that dismisses the DialogFragment registered under a tag in a FragmentManager, and
 * does nothing if no fragment has that tag.
 */
package com.velnenor.connectivitycenter.dialogs;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Collection of utility methods for various UI-task.
 */
public class DialogUtil {

    /**
     * Dismiss the dialog
     *
     * @param fragmentManager Fragment manager.
     * @param tag The tag of dialog that dismisses.
     * @throws IllegalArgumentException Thrown if fragmentManager or tag is null.
     */
    public static void dismissDialog(FragmentManager fragmentManager, String tag) {
        if ((fragmentManager == null) || (tag == null)) {
            throw new IllegalArgumentException("fm/tag is null");
        }
        // The cast throws ClassCastException if the tag belongs to a fragment that is not a
        // DialogFragment.
        DialogFragment f = (DialogFragment) fragmentManager
                .findFragmentByTag(tag);
        // A missing tag is not an error; there is simply nothing to dismiss.
        if (f != null) {
            f.dismiss();
        }
    }
}
