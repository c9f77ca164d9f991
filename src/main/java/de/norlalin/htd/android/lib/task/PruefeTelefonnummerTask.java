/*
 * Checks on a background thread whether phoneNumber is registered, by sending a RegObject in
 * MODE_CHECK_MOBILNUMMER mode to web.RegisterProzess and reading the outcome back through
 * ProcessDataHandler's static getters. doInBackground stores errorMessage and response in fields,
 * and onPostExecute reads them on the UI thread to dismiss the dialog and choose one of the three
 * listener callbacks.
 */
package de.norlalin.htd.android.lib.task;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.network.HttpsConnection;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.RegisterProcessResponse;

import org.w3c.dom.Element;

public class PruefeTelefonnummerTask extends AsyncTask<String, Void, Boolean> {

    public OnPruefeTelefonnummerListener listener;
    public String phoneNumber;
    public Dialog dialog;
    public String errorMessage;
    public HttpsRequestHandler requestHandler;
    public RegisterProcessResponse response;

    public PruefeTelefonnummerTask(OnPruefeTelefonnummerListener listener, String phoneNumber, Dialog dialog) {
        this.listener = listener;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
    }

    @Override
    public Boolean doInBackground(String... params) {
        // Starts as true, so when ProcessDataHandler reports an error the result stays true;
        // onPostExecute then reports that error, because it checks errorMessage before the
        // boolean.
        boolean istRegistriert = true;

        RegObject objReg = new RegObject();
        objReg.MODE = RegObject.MODE_CHECK_MOBILNUMMER;
        objReg.Telefonnummer = phoneNumber;

        requestHandler = new HttpsRequestHandler("web.RegisterProzess", objReg.getAsXML(true),
                null, null, null, true);

        Element result = HttpsConnection.doRequest(requestHandler);
        // errorMessage and response are read back through ProcessDataHandler's static getters once
        // handle has processed the reply.
        ProcessDataHandler.handle(result, requestHandler);

        errorMessage = ProcessDataHandler.getErrorMsg();
        if (TextUtils.isEmpty(errorMessage)) {
            response = ProcessDataHandler.getRegisterProcessResponse();
            // then check if it have an error message and does not have the authentication type
            if (TextUtils.isEmpty(response.getErrorMessage())) {
                istRegistriert = false;
            } else if (!TextUtils.isEmpty(response.getErrorMessage())
                    && TextUtils.isEmpty(response.getBezahlTyp())) {
                istRegistriert = false;
                errorMessage = response.getErrorMessage();
            }
        }

        return istRegistriert;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        Logger.i(getClass().getName(), "onPostExecute...");

        // Dismissed before any callback runs, and only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (listener != null) {
            // An error takes priority over the boolean; response.getBezahlTyp is only reached when
            // errorMessage is empty, which is the branch in doInBackground that assigned response.
            if (TextUtils.isEmpty(errorMessage)) {
                if (aBoolean) {
                    listener.onPruefeTelefonnummerIstRegistriert(response.getBezahlTyp());
                } else {
                    listener.onPruefeTelefonnummerNichtRegistriert();
                }
            } else {
                listener.onPruefeTelefonnummerError(errorMessage);
            }
        }
    }
}
