/*
 * DialogFragment that shows a fixed title and the caller's message with a single OK button. When
 * the fragment is destroyed it calls the listener, so the owner learns that the dialog is gone.
 * Instances come only from newInstance, which rejects a null listener or message, so onDestroy can
 * call the listener without a null check.
 */
package com.velnenor.connectivitycenter.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velnenor.connectivitycenter.R;

/**
 * A dialog for informing that we could not connect to a device.
 */
public class CouldNotConnectDialog extends DialogFragment {

    /**
     * The FragmentManager tag
     */
    public static final String FRAGMENT_TAG = "could_not_connect_dialog";

    private Listener mListener;

    private String mMessage;

    /**
     * Load a new instance of this dialog
     *
     * @param listener Listener.
     * @param message The message.
     * @return Dialog instance.
     * @throws IllegalArgumentException Thrown if listener or message is null.
     */
    public static CouldNotConnectDialog newInstance(Listener listener, String message) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        } else if (message == null) {
            throw new IllegalArgumentException("message is null");
        }

        return new CouldNotConnectDialog(listener, message);
    }

    private CouldNotConnectDialog(Listener listener, String message) {
        mListener = listener;
        mMessage = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The OK button has a null click listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.smartconnect_strings_dialog_not_conncect_title_txt)
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This runs on every destroy of the fragment, whether it ended through OK, a dismiss or
        // some other path.
        mListener.notifyDestroyed();
    }

    public interface Listener {
        /**
         * Notifies that the dialog has been destroyed
         */
        void notifyDestroyed();
    }
}
