/*
 * Collects an email address and a mobile number for a direct purchase and checks both when the
 * submit button is pressed. The values are kept in the shared preferences only if the
 * save-on-device box is ticked. onCreateView must run first. It binds the fields, registers this
 * fragment as the button's click listener and fills the fields from the stored values. onClick
 * then reads the same fields and writes back under the same preference keys.
 */
package de.norlalin.htd.android.lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.NumberUtil;

/**
 * Mit diesem Fragment werden die Daten für den MPP-Direktkauf eingegeben<br>
 */
public class DirektKaufMPPDatenFragment extends FragmentBase implements View.OnClickListener
{
    public static final String TAG           = "DirektKaufMPPDaten";

    @Override
    public String getTAG() {
        return TAG;
    }

    // GUI-Elemente
    public EditText inputEmail   = null;
    public EditText inputMobile  = null;
    public EditText inputCardNumber = null;
    public EditText inputExtra = null;
    public TextView labelTitle  = null;
    public CheckBox saveOnDeviceCheckBox = null;
    public CheckBox checkBoxExtra = null;
    public TextView labelInfo    = null;

    public Button   submitButton = null;

    /**
     * Resets the current Fragment to delete all values and to make it ready for a new use.
     *
     * @see FragmentBase#reset()
     */
    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onClick(View view)
    {
        //true = valid
        boolean[] dirPayValuesValid = {true, true, true};

        // Each slot of dirPayValuesValid starts true. Slot 1 holds the mobile check and slot 2 the
        // mail check. Slot 0 is not changed here, so it never blocks saving.
        if(view == submitButton)
        {
            String checkMobile = NumberUtil.getUnifiedMobileNumber( inputMobile.getText().toString() );
            // The unified number is written back into the field, so the user sees the exact value
            // that is checked and saved.
            inputMobile.setText(checkMobile); //Preview correct mobile number to user
            // The number is accepted only with 11 to 15 characters and a leading 0. For example,
            // "01701234567" has 11 characters and passes, while "1701234567" fails on both counts.
            dirPayValuesValid[1] = ((checkMobile.length() >= 11) && (checkMobile.length() <= 15)) &&
                    checkMobile.startsWith("0");

            // setError(null) clears an error marker left from an earlier failed attempt.
            inputMobile.setError(dirPayValuesValid[1] ? null : getResources().getString(R.string.err_reg_mob));

            String currentMail = this.inputEmail.getText().toString();
            // An empty mail field skips the pattern test and leaves slot 2 true, so the address is
            // optional.
            if (currentMail.length()!= 0)
            {
                dirPayValuesValid[2] = currentMail.matches("^([0-9a-zA-Z]+[-._+&amp;])*[0-9a-zA-Z]+@([-0-9a-zA-Z]+[.])+[a-zA-Z]{2,6}$");
            }
            this.inputEmail.setError(dirPayValuesValid[2] ? null : this.getResources().getString(R.string.pay_quitt_per_email));

            if (dirPayValuesValid[0] && dirPayValuesValid[1] && dirPayValuesValid[2] )
            {
                SharedPreferences.Editor editor = EjcGlobal.getSharedPreferences().edit();

                // With the box ticked, email and phone are stored. Unticked removes both, plus any
                // stored card number, so nothing stays behind from an earlier save.
                if (saveOnDeviceCheckBox.isChecked()) {
                    editor.putString("DIRPAY_EMAIL_ADRESS", currentMail);
                    editor.putString("DIRPAY_PHONE", checkMobile);
                } else {
                    editor.remove("DIRPAY_EMAIL_ADRESS");
                    editor.remove("DIRPAY_PHONE");
                    editor.remove("DIRPAY_CREDITCARD_NUMBER");
                }
                // commit writes synchronously before the toast is shown.
                editor.commit();
                Toast.makeText(getActivity(), "Now the 3D security check is done ...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // -- Default Vorgang: start --
        super.onCreateView(inflater, container, savedInstanceState);
        // -- Default Vorgang: ende --
        View view = inflater.inflate(R.layout.frag_cc_direkt, container, false);

        this.inputEmail     = (EditText) view.findViewById(R.id.inputEMail);
        this.inputMobile    = (EditText) view.findViewById(R.id.inputMob);
        this.saveOnDeviceCheckBox = (CheckBox) view.findViewById(R.id.chk_SaveOnDevice);
        this.submitButton   = (Button) view.findViewById(R.id.btn_Submit);
        this.submitButton.setOnClickListener(this);

        SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
        // The card number is read only to decide the checkbox state; no field is filled from it.
        String ccnumber  = sharedPreferences.getString("DIRPAY_CREDITCARD_NUMBER", "");
        String mail      = sharedPreferences.getString("DIRPAY_EMAIL_ADRESS","");
        String mob       = sharedPreferences.getString("DIRPAY_PHONE","");
        this.inputEmail.setText(mail);
        this.inputMobile.setText(mob);
        // The box starts ticked if any of the three stored values is non-empty. For example, only
        // a stored 11-digit phone gives 0 + 0 + 11 > 0.
        this.saveOnDeviceCheckBox.setChecked( (ccnumber.length() + mail.length() + mob.length()) > 0);

        return view;
    }


}
