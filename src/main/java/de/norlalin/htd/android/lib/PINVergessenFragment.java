/*
 * Runs the screen for requesting a new PIN by SMS. Once the activity exists it asks the server for
 * control questions. On tap or focus, the question field shows a popup built from the question map
 * that ProcessDataHandler holds. Submit builds an XML body from the mobile number, the chosen
 * question key and the answer, and sends it as the anonymous process "web.RetrieveNewPinProzess".
 * Every server reply arrives in onDataAvailable, which shows any error, or for the PIN process
 * confirms the SMS and leads to the login screen. Views and listeners are bound in onResume, so
 * the click and key handlers depend on it having run.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.HashMap;

public class PINVergessenFragment extends FragmentBase implements
        DownloadThreadListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private static final String TAG = "PINVergessen";

    public TextView questionView = null;

    public EditText mobileInput = null;
    public EditText answerInput = null;
    public Button submitButton = null;

    /**
     * Key of the picked control question. It stays null until the popup reports a choice, and
     * submit refuses to send while it is empty.
     */
    public String selectedQuestion = null;

    public PINVergessenFragment() {

    }

    /**
     * Builds the preset control-question request, passing this fragment to it, and sends it
     * straight away.
     */
    public final void requestControlQuestions() {

        final DownloadProcessData data = DownloadProcessDataPreset
                .getControlQuestionData(this).build();
        DownloadProcess.getDataFromServer(data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.i(TAG, "onActivityCreated()");

        // Runs each time the activity is created for this fragment, so the questions are requested
        // again when the fragment is recreated.
        requestControlQuestions();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Logger.i(TAG, "onAttach()");
    }

    @Override
    public void onClick(View v) {

        // Only tvFrage opens the picker. Every other view, including submitButton passed in from
        // onKey, takes the submit path.
        if (v.getId() == R.id.tvFrage) {

            // we show the popup with control questions
            final HashMap<String, String> map = ProcessDataHandler.getControlQuestionsMap();

            // If the map is null or empty, the tap does nothing and no question can be chosen.
            if (map != null && map.size() > 0) {

                HtdDialog.MenuContext.show(getActivity(), ListPopupUtils.getPopItemList(map), new ListPopupClickListener() {
                    @Override
                    public void onItemClick(String key, String value) {
                        // The key is what gets sent, and the value is only shown. Focus then moves
                        // to the answer so the user can type right away.
                        selectedQuestion = key;
                        questionView.setText(value);
                        answerInput.requestFocus();
                    }
                });
            }

        } else { // submit button clicked

            if (TextUtils.isEmpty(selectedQuestion)) {
                HtdDialog.Error.showQuestionNotChoosed(getActivity());
                return;
            }

            // send pin request data including mobile, selected question no and
            // answer
            String tmpData = "<getNewPIN>";

            // The user's text is HTML-encoded so that characters such as < or & cannot break the
            // XML. For example, "a&b" becomes "a&amp;b". The question key is inserted as it
            // stands, behind the fixed prefix.
            tmpData += "<mob>" + TextUtils.htmlEncode(mobileInput.getText().toString()) + "</mob>";
            tmpData += "<question>" + "BF_" + selectedQuestion + "</question>";
            tmpData += "<answer>" + TextUtils.htmlEncode(answerInput.getText().toString()) + "</answer>";

            tmpData += "</getNewPIN>";

            // Flagged with isAnonymous() because no login is available while the PIN is being
            // reset. The reply comes back to onDataAvailable with this process name.
            final DownloadProcessData build = new DownloadProcessData.Builder()
                    .listener(this)
                    .processName("web.RetrieveNewPinProzess")
                    .body(tmpData)
                    .isAnonymous()
                    .build();
            DownloadProcess.getDataFromServer(build);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Logger.i(TAG, "onCreateView");

        // Only inflates the layout. The child views are looked up and wired in onResume.
        final View parent = inflater.inflate(R.layout.frag_pin_vergessen, container, false);

        return parent;
    }

    @Override
    public void onDataAvailable(String processName) {

        // A non-empty message from ProcessDataHandler marks the last process as failed, whichever
        // process name is passed in.
        String txtError = ProcessDataHandler.getErrorMsg();

        Logger.i(TAG, "onDataAvailable(" + processName + ") = "
                + (TextUtils.isEmpty(txtError) ? "OK" : txtError));

        // An error shows a dialog for any process. A successful reply for any process other than
        // the PIN request, such as the question list, is ignored here.
        if (TextUtil.isFull(txtError)) {
            final ErrorData errorData = new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(txtError)
                    .build();
            HtdDialog.Error.show(errorData);
        } else if (processName.equals("web.RetrieveNewPinProzess")) {
            // Navigation to the web login happens only when the dialog's positive button is
            // pressed. The logout and tracking below run at once, without waiting for that click.
            HtdDialog.Info.showYourPinSentViaSms(getActivity(), new DialogClickListener() {
                @Override
                public void onPositiveClick() {

                    final LoginArguments arguments = new LoginArguments.Builder()
                            .messsage(getString(R.string.lbl_pin_eingeben_gesendet))
                            .navigateTo("home")
                            .needShowRegButton(false)
                            .build();
                    final WebLoginFragment fragment = WebLoginFragment.Companion.newInstance(arguments);
                    switch2Next(fragment);
                }
            });

            EjcGlobal.logoutUser();
            BaseTracker.trackItemName("request_new_pin");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        Logger.d(TAG, "onFocusChange: " + v.getId() + " / " + hasFocus);

        // When the question view gains focus, the picker opens just as it does on a click. Losing
        // focus does nothing.
        if (v == questionView) {
            if (hasFocus) {
                onClick(v);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only a key-down of Enter or Search is handled. Enter in the answer field submits, and
        // Enter in the mobile field opens the question picker. Returning true consumes the key;
        // anything else returns false so the field handles it normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                if (v.getId() == answerInput.getId()) {
                    onClick(submitButton);
                    return true;
                } else if (v.getId() == mobileInput.getId()) {
                    onClick(questionView);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.i(TAG, "onResume");

        // A stored "REG_MOB" value fills the mobile field, which is then hidden and disabled. With
        // the default "" the field stays visible and editable.
        final String region = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");

        // Views are looked up again and listeners reattached on every resume. Until the first
        // onResume these fields are null.
        mobileInput = (EditText) findViewById(R.id.inputMob);

        if (region.length() != 0) {
            mobileInput.setText(region);
            mobileInput.setVisibility(View.INVISIBLE);
        }

        mobileInput.setEnabled(region.length() == 0);

        mobileInput.setOnKeyListener(this);

        answerInput = (EditText) findViewById(R.id.inputAntwort);
        answerInput.setOnKeyListener(this);

        questionView = (TextView) findViewById(R.id.tvFrage);
        questionView.setOnClickListener(this);
        questionView.setOnFocusChangeListener(this);

        submitButton = (Button) findViewById(R.id.btn_Submit);
        submitButton.setOnClickListener(this);

        updateHeader(getString(R.string.title_PIN_vergessen));
    }

    @Override
    public FragmentBase reset() {
        // Returns null rather than a new or reset fragment.
        return null;
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
