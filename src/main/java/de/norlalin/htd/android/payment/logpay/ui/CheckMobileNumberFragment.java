/*
 * Collects a mobile number, checks that it is not empty, then runs a PruefeTelefonnummerTask with
 * a default progress dialog to learn whether the number is registered. The task reports back
 * through the three OnPruefeTelefonnummerListener callbacks: the two success callbacks pass the
 * number field's current text to the OnNumberRegisterListener given via setListener, and the error
 * callback shows an error dialog. setListener has to be called before a check finishes, because
 * the success callbacks dereference registerListener.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.task.OnPruefeTelefonnummerListener;
import de.norlalin.htd.android.lib.task.PruefeTelefonnummerTask;
import de.norlalin.htd.android.payment.logpay.OnNumberRegisterListener;

public class CheckMobileNumberFragment extends FragmentBase implements OnPruefeTelefonnummerListener {

    public TextView numberErrorView;
    public EditText numberField;
    public OnNumberRegisterListener registerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.frag_check_mobilenumber, container, false);

        numberErrorView = (TextView) view.findViewById(R.id.number_error);
        numberField = (EditText) view.findViewById(R.id.htd_frag_request_pin_telefonnummer);
        numberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's "next" action submits the number instead of moving focus;
                // returning true consumes it, while any other action returns false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    handled = true;
                    submitNumber();
                }
                return handled;
            }
        });

        View sendButton = view.findViewById(R.id.htd_frag_request_pin_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNumber();
            }
        });

        // The error label starts hidden and is shown only by validateNumber.
        numberErrorView.setVisibility(View.GONE);
        return view;
    }

    public final void submitNumber() {
        if(validateNumber()) {
            // The number is read when the task starts, but the callbacks read numberField again,
            // so text edited while the task runs is what reaches the listener.
            final PruefeTelefonnummerTask task = new PruefeTelefonnummerTask(this, numberField.getText().toString(), HtdDialog.Progress.showDefault(getContext()));
            task.execute();
        }
    }

    /**
     * Only emptiness is checked: "" gives false and shows the error, while any other text, e.g.
     * "0", gives true. Hiding the label first clears an error left from an earlier attempt.
     */
    public final boolean validateNumber() {
        boolean result = true;
        numberErrorView.setVisibility(View.GONE);

        if(numberField.getText().length() == 0) {
            result = false;
            numberErrorView.setVisibility(View.VISIBLE);
        }

        return result;
    }

    @Override
    public String getTAG() {
        return "CheckMobileNumber";
    }

    @Override
    public void onPruefeTelefonnummerError(String errMsg) {
        final ErrorData errorData = new ErrorData.Builder()
                .context(getActivity())
                .processName("web.RegisterProzess")
                .msg(errMsg)
                .build();
        HtdDialog.Error.show(errorData);
    }

    @Override
    public void onPruefeTelefonnummerIstRegistriert(String msg) {
        // Passes the field's text at callback time, not necessarily the string sent to the task.
        registerListener.OnNumberRegistered(numberField.getText().toString());
    }

    @Override
    public void onPruefeTelefonnummerNichtRegistriert() {
        registerListener.OnNumberNotRegistered(numberField.getText().toString());
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    public void setListener(OnNumberRegisterListener listener) {
        this.registerListener = listener;
    }
}
