/*
 * Fragment that asks for one free-text value of the current ticket and then moves on to the next
 * input step. The layout is inflated in onCreateView, and the field and button are looked up in
 * onActivityCreated. The field's hint is the tariff server's title for slot 10. A click on the
 * button writes the text into slot 10 of the shared ticket from ObjServer, marks that slot as set
 * and asks ParamSelector for the next fragment. Empty input shows an error dialog instead.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;

/**
 * Fragment für eine Eingabemaske
 */
public class InputIdent extends FragmentBase implements View.OnClickListener {

    private static final String TAG = "InputIdent";

    public EditText inputIdentField = null;
    public Button nextButton = null;

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.i(TAG, "onCreateView()");
        return inflater.inflate(R.layout.frag_form_with_button, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onClick and hasInput read these fields, so they must be set before the button can be
        // pressed.
        inputIdentField = (EditText) findViewById(R.id.inputIdent);
        nextButton = (Button) findViewById(R.id.btn_Weiter);
        nextButton.setOnClickListener(this);

        final TextInputLayout inputIdentContainer = (TextInputLayout) findViewById(R.id.input_ident_container);
        inputIdentContainer.setHint(getHintTitle());
    }

    public final String getHintTitle() {
        final EjcTarifServer eTS = EjcTarifServer.getInstance(getActivity());
        final ObjTicket currTicket = ObjServer.getTicket();
        // The first match taken from parameter 0 of the ticket selects the entry, and 10 is the
        // same slot index that onClick writes to.
        final String title = eTS.getTitle(EjcGlobal.getFirstMatch(currTicket.m_param[0]), 10);

        return title;
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle args = getArguments();
        if (args != null) {
            ObjTicketArguments taa = ObjTicketArguments.fromBundle(args);
            // The saved ticket is applied only when the arguments carry a non-empty ticket string,
            // so otherwise the ticket already held by ObjServer stays as it is.
            if (!TextUtils.isEmpty(taa.getCurrTicket())) {
                ObjServer.getTicket().fromSave(taa);
            }
        }

        Logger.v(TAG, "onResume");
        updateHeader(getString(R.string.menu_TicketErwerb));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the keyboard that the text field may have opened once the fragment stops.
        hideKeyboard();
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == nextButton.getId()) {

            if (this.hasInput()) {
                ObjTicket currTicket = ObjServer.getTicket();
                currTicket.strParam[10] = inputIdentField.getText().toString();
                // The value and its set flag are written together, so slot 10 counts as filled
                // from here on.
                currTicket.set[10] = true;

                switch2Next(ParamSelector.getNextFragment(null, this));

            } else {
                // The field's own hint names the missing value in the error dialog.
                HtdDialog.Error.showMissingInput(getActivity(), inputIdentField.getHint());
            }


        }

    }

    public final boolean hasInput() {
        // Any character counts, so a value made only of spaces passes.
        boolean hasInput = inputIdentField.getText().length() > 0;
        return hasInput;
    }
}
