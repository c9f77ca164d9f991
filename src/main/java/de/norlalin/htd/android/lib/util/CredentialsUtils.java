/*
 * Stores and reads login credentials in the shared preferences from EjcGlobal. registerForUser
 * writes the encoded pin or code under SVERSION_CODE and the mobile number under REG_MOB.
 * getPinOrScode later returns a stored value or the current access token.
 */
package de.norlalin.htd.android.lib.util;

import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.api.oauth.Token;
import de.norlalin.htd.android.lib.network.EncryptionManager;

import unnamed.PinEncoder;

public class CredentialsUtils {

    public static String getPinOrScode() {

        SharedPreferences sp = EjcGlobal.getSharedPreferences();

        // Stored pin first, then stored code, then the access token
        String pinOrSCode = sp.getString("STORED_PIN", "");
        if (TextUtil.isEmpty(pinOrSCode)) {
            pinOrSCode = sp.getString("SVERSION_CODE", "");

        }

        if (TextUtil.isEmpty(pinOrSCode)) {
            Token token = EjcGlobal.getToken();
            if (token != null) {
                pinOrSCode = token.getAccessToken();
            }
        }

        return pinOrSCode;

    }

    public static void registerForUser(String mobilNumber, String pinOrSCode) {

        // The encryption manager is initialised before any credentials are written.
        EncryptionManager.getInstance().init();

        SharedPreferences lSP = EjcGlobal.getSharedPreferences();
        SharedPreferences.Editor spEdit = lSP.edit();
        // With an empty pin or code the stored SVERSION_CODE is left as it was, but REG_MOB is
        // still overwritten.
        if (TextUtil.isFull(pinOrSCode)) {
            String pinHash;
            // Values of length 32 are taken as already encoded
            pinHash = (pinOrSCode.length() != 32) ? new PinEncoder(pinOrSCode).encode() : pinOrSCode;
            spEdit.putString("SVERSION_CODE", pinHash);
        }

        spEdit.putString("REG_MOB", mobilNumber);

        // apply updates the in-memory preferences at once and writes to disk in the background.
        spEdit.apply();

    }

}
