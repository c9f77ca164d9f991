/*
 * Collects first name, surname, birthday and gender, plus a store-data checkbox, in a modal dialog
 * and hands them as CredentialsData to a ProvideCredentialsListener. Focusing the birthday field
 * opens a date picker that fills the field. OK validates the input and, on failure, shows a toast
 * and keeps the dialog open; on success it builds the data, calls the listener and dismisses the
 * dialog. Cancel closes the dialog with no callback.
 */
package de.norlalin.htd.android.lib.client.credentials;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import androidx.fragment.app.DialogFragment;

public class ProvideCredentialsDialog extends DialogFragment {

    public ProvideCredentialsListener listener;
    /**
     * Kept as a field because the callback in showDatePicker writes the picked date into it.
     */
    public EditText birthField;

    @Override
    public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.provide_credentials_dialog, null);
        alertdialog.setView(view);

        final EditText nameField = (EditText) view.findViewById(R.id.etName);
        final EditText surnameField = (EditText) view.findViewById(R.id.etSurname);
        birthField = (EditText) view.findViewById(R.id.etBirth);

        birthField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires only when focus arrives, not when it leaves.
                if (hasFocus) {
                    showDatePicker();
                }

            }
        });


        final RadioButton maleButton = (RadioButton) view.findViewById(R.id.rbMale);
        final RadioButton femaleButton = (RadioButton) view.findViewById(R.id.rbFemale);

        final CheckBox storeDataBox = (CheckBox) view.findViewById(R.id.chStoreData);

        // The OK button gets no listener here; its real click handler is attached in onShow below.
        alertdialog.setCancelable(false)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null);

        final AlertDialog dialog = alertdialog.create();

        // Unlike a builder listener, a click handler set on the button itself does not dismiss the
        // dialog on its own, so invalid input leaves it open. The button exists only once the
        // dialog is shown, which is why the handler is attached in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        String surname = surnameField.getText().toString();
                        String name = nameField.getText().toString();
                        String birthday = birthField.getText().toString();

                        // Both names need at least two characters: "Al" passes, while "A" or an
                        // empty field fails.
                        if (name.length() < 2 || surname.length() < 2) {
                            Toast.makeText(getActivity(), getString(R.string.atLeastTwoChars),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (!validateBirthday(birthday)) {
                            Toast.makeText(getActivity(), getString(R.string.atLeastTenYears),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Female wins when it is checked; otherwise the gender is "M" if male is
                        // checked, or an empty string if neither is.
                        String gender = "";
                        if (femaleButton.isChecked()) {
                            gender = "F";
                        } else {
                            gender = maleButton.isChecked() ? "M" : "";
                        }

                        CredentialsData cData = new CredentialsData(name, surname, birthField.getText().toString(), gender,
                                storeDataBox.isChecked());

                        // With no listener, the data is dropped and the dialog stays open.
                        if (listener != null) {
                            listener.onProvideCredentials(cData);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });


        dialog.setTitle(getActivity().getString(R.string.credentials_title));

        return dialog;
    }

    /**
     * Parses the text as dd.MM.yyyy and accepts an age from 10 to 149 full years; unparseable text
     * returns false. Age is the year difference, less one when this year's birthday is still
     * ahead. For example, a birthday ten years back but one day later in the current month gives
     * 10 - 1 = 9, which is rejected. The format is lenient by default, so out-of-range parts roll
     * over instead of failing.
     */
    public final boolean validateBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        try {
            Date date = format.parse(birthday);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Calendar currentCal = Calendar.getInstance();
            int currentYear = currentCal.get(Calendar.YEAR);
            // Calendar months are zero-based on both sides, so the comparison is unaffected.
            int currentMonth = currentCal.get(Calendar.MONTH);
            int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            int age = currentYear - year;

            if (currentMonth < month || (month == currentMonth && currentDay < day)) {
                age--;
            }

            Logger.i("ProvideCredentials", "age: " + age);

            if (age >= 10 && age < 150) {
                return true;
            }

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return false;
    }

    public final void showDatePicker() {

        // The picked date is written back as text; OK passes validation only if that text matches
        // dd.MM.yyyy.
        HtdDialog.Date.createDateTimePickerDialog(getActivity(), 0, new DateCallback() {

            @Override
            public void onDateResult(Calendar date) {

                birthField.setText(DateUtil.getGermanTextDate(date));

            }
        });
    }

    /**
     * Returns this so it can be chained with show.
     */
    public ProvideCredentialsDialog setProvideCredentialsDialog(ProvideCredentialsListener listener) {
        this.listener = listener;
        return this;
    }

}
