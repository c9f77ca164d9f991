/*
 * Drives the credentials confirmation flow and reports its end to a CredentialsManagerListener. It
 * receives the choice from ConfirmCredentialsDialog: "always" records a preference and finishes,
 * "yes" finishes at once, and "no" opens ProvideCredentialsDialog with this manager as its
 * listener. When that dialog returns data, the details are stored and logged if the user asked for
 * it, and then the flow finishes. Every finishing path calls notifyCredentialsProvided.
 */
package de.norlalin.htd.android.lib.client.credentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.Logger;

public class CredentialsManager implements ConfirmCredentialsListener, ProvideCredentialsListener {

    public enum ConfirmCredentialsOptions {
        CREDENTIALS_ALWAYS,
        CREDENTIALS_YES,
        CREDENTIALS_NO;

        public static ConfirmCredentialsOptions[] getAllOptions() {
            return new ConfirmCredentialsOptions[]{
                    CREDENTIALS_ALWAYS, CREDENTIALS_YES, CREDENTIALS_NO
            };
        }
    }

    public Context context;
    public FragmentManager fragmentManager;

    public CredentialsManagerListener listener;
    /**
     * Value written to the confirmation preference when the user picks "always".
     */
    public final int alwaysConfirmValue = 5;

    public CredentialsManager(Context context, FragmentManager fragmentManager,
                              CredentialsManagerListener listener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    /**
     * Logs every row of the stored control data, reading columns 1 to 4 as gender, birth year,
     * first name and surname, and closes the cursor after the loop. A null cursor skips the loop
     * but the separator is still logged.
     */
    public final void showControlData() {
        Logger.i("CredentialsManager", "showKontrollDaten()");
        Cursor cKontrollDaten = DBHandler.getInstance(context).getAllKontrollDaten();
        if (cKontrollDaten != null) {
            while (cKontrollDaten.moveToNext()) {
                String geschlecht = cKontrollDaten.getString(1);
                String geburtsjahr = cKontrollDaten.getString(2);
                String vorname = cKontrollDaten.getString(3);
                String nachname = cKontrollDaten.getString(4);
                Logger.i("CredentialsManager", "gender: " + geschlecht
                        + " birthday: " + geburtsjahr + " name:" + vorname + " surname:" + nachname);
            }
            cKontrollDaten.close();
        }
        Logger.i("CredentialsManager", "-----------");
    }

    /**
     * Calls the listener directly, without showing any dialog.
     */
    public void checkCredentials() {
        notifyCredentialsProvided();
    }

    @Override
    public void onConfirmCredentials(ConfirmCredentialsOptions option) {
        switch (option) {
            case CREDENTIALS_ALWAYS:
                SharedPreferences.Editor editor =
                        PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putInt(context.getString(R.string.confirm_credentials_sh_pref),
                        alwaysConfirmValue);
                // commit writes synchronously, so the value is already stored before the listener
                // is told.
                editor.commit();
                notifyCredentialsProvided();
                break;

            case CREDENTIALS_YES:
                notifyCredentialsProvided();
                break;

            case CREDENTIALS_NO:
                // The new dialog reports back to onProvideCredentials of this same manager.
                ProvideCredentialsDialog provideCredentialsDialog = new ProvideCredentialsDialog()
                        .setProvideCredentialsDialog(this);
                provideCredentialsDialog.show(fragmentManager, "ProvideCredentialsDialog");
                break;
        }
    }

    @Override
    public void onProvideCredentials(CredentialsData cData) {
        if (cData.isStoreData()) {
            DBHandler dbHandler = DBHandler.getInstance(context);
            dbHandler.updateKontrollDaten(cData.getGender(), cData.getBirthday(),
                    cData.getName(), cData.getSurname());
            showControlData();
        }

        notifyCredentialsProvided();
    }

    /**
     * The listener must be non-null here, because each confirm and provide path ends in this call.
     */
    public final void notifyCredentialsProvided() {
        listener.credentialsProvided();
    }
}
