/*
 * DialogFragment that shows a spinner and the "connecting" text while a connect runs. Its cancel
 * button and the back key call the listener, which asks for the connect to be cancelled; the
 * owner dismisses the dialog when the connect completes. Instances come only from newInstance,
 * which rejects a null listener.
 */
package com.velnenor.connectivitycenter.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.velnenor.connectivitycenter.R;

/**
 * A dialog for informing that we are connecting to a device.
 */
public class ConnectingDialog extends DialogFragment {

    /**
     * The FragmentManager tag
     */
    public static final String FRAGMENT_TAG = "connecting_dialog";

    private Listener mListener;

    /**
     * Load a new instance of this dialog
     *
     * @param listener Listener.
     * @return Dialog instance.
     * @throws IllegalArgumentException Thrown if listener is null.
     */
    public static ConnectingDialog newInstance(Listener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        return new ConnectingDialog(listener);
    }

    private ConnectingDialog(Listener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setView(LayoutInflater.from(getActivity()).inflate(R.layout.connecting, null))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.notifyCanceled();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The back key cancels the connect as the cancel button does.
        mListener.notifyCanceled();
    }

    public interface Listener {
        /**
         * Notifies that the user has cancelled the connect
         */
        void notifyCanceled();
    }
}
