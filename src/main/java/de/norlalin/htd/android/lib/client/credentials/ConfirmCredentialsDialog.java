/*
 * Asks the user, in a modal dialog, whether stored credentials may be used: always, this time
 * only, or not. The caller attaches a ConfirmCredentialsListener through the fluent setter before
 * showing the fragment. OK forwards the checked radio choice to that listener as a
 * ConfirmCredentialsOptions value, while Cancel closes the dialog with no callback.
 */
package de.norlalin.htd.android.lib.client.credentials;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import de.norlalin.htd.android.lib.R;

import androidx.fragment.app.DialogFragment;

public class ConfirmCredentialsDialog extends DialogFragment {

    /**
     * Set by setConfirmCredentialsListener and read only when OK is pressed.
     */
    public ConfirmCredentialsListener listener;

    @Override
    public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_credentials_dialog, null);

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        alertdialog.setView(view);
        // Together with the builder's setCancelable(false), back presses and outside touches do
        // not close the dialog, so it ends only through OK or Cancel.
        setCancelable(false);

        final RadioButton rbYesAlways = (RadioButton) view.findViewById(R.id.rbYesAlways);
        final RadioButton rbYesThisTime = (RadioButton) view.findViewById(R.id.rbYesThisTime);
        final RadioButton rbNo = (RadioButton) view.findViewById(R.id.rbNo);

        alertdialog.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A dialog that the system created anew (after a rotation) has no listener: OK
                // then closes it without a callback, as Cancel does.
                if (listener == null) {
                    return;
                }
                // If no radio button is checked, none of the branches runs and OK just closes the
                // dialog without a callback.
                if (rbYesAlways.isChecked()) {
                    listener.onConfirmCredentials(CredentialsManager.ConfirmCredentialsOptions.CREDENTIALS_ALWAYS);
                } else if (rbYesThisTime.isChecked()) {
                    listener.onConfirmCredentials(CredentialsManager.ConfirmCredentialsOptions.CREDENTIALS_YES);
                } else if (rbNo.isChecked()) {
                    listener.onConfirmCredentials(CredentialsManager.ConfirmCredentialsOptions.CREDENTIALS_NO);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = alertdialog.create();
        dialog.setTitle(getActivity().getString(R.string.credentials_title));

        return dialog;
    }

    /**
     * Returns this, so creating the dialog, attaching the listener and showing it can be chained.
     */
    public ConfirmCredentialsDialog setConfirmCredentialsListener(ConfirmCredentialsListener listener) {
        this.listener = listener;
        return this;
    }

}
