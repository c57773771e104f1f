/*
 * DialogFragment that asks whether to set up a device, with the caller's title and message. The
 * positive button runs the caller's listener and the cancel button only closes the dialog.
 * Instances come only from newInstance, which rejects a null listener, title or message.
 */
package com.velnenor.connectivitycenter.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A dialog for setting up a device.
 */
public class DeviceSetupDialog extends DialogFragment {

    /**
     * The FragmentManager tag
     */
    public static final String FRAGMENT_TAG = "device_setup_dialog";

    private DialogInterface.OnClickListener mPositiveListener;

    private String mTitle;

    private String mMessage;

    /**
     * Load a new instance of this dialog
     *
     * @param positiveListener Listener of the positive button.
     * @param title The title.
     * @param message The message.
     * @return Dialog instance.
     * @throws IllegalArgumentException Thrown if positiveListener, title or message is null.
     */
    public static DeviceSetupDialog newInstance(DialogInterface.OnClickListener positiveListener,
            String title, String message) {
        if (positiveListener == null) {
            throw new IllegalArgumentException("positiveListener is null");
        } else if (title == null) {
            throw new IllegalArgumentException("title is null");
        } else if (message == null) {
            throw new IllegalArgumentException("message is null");
        }

        return new DeviceSetupDialog(positiveListener, title, message);
    }

    private DeviceSetupDialog(DialogInterface.OnClickListener positiveListener, String title,
            String message) {
        mPositiveListener = positiveListener;
        mTitle = title;
        mMessage = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cancel button has a null click listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, mPositiveListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
