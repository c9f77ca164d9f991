/*
 * Sends a registration request on a background thread. Text from NetworkInfo, built from the app
 * resources, is prefixed to the RegObject XML and sent to web.RegisterProzess. The parsed
 * RegisterProcessResponse goes to onPostExecute, which dismisses the dialog and passes the
 * listener either the response or the error stored in errorMessage.
 */
package de.norlalin.htd.android.lib.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.model.NetworkInfo;
import de.norlalin.htd.android.lib.network.HttpsConnection;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.RegisterProcessResponse;

import org.w3c.dom.Element;

public class RegisterNewUserTask extends AsyncTask<Void, Void, RegisterProcessResponse> {

    public OnRegisterNewUserListener listener;
    public Context context;
    public RegObject regObject;
    public Dialog dialog;
    public String errorMessage;
    public HttpsRequestHandler requestHandler;

    public RegisterNewUserTask(Context context, OnRegisterNewUserListener listener, RegObject regObject, Dialog dialog) {
        this.listener = listener;
        this.regObject = regObject;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public RegisterProcessResponse doInBackground(Void... params) {
        // The context is used on the background thread only to read resources.
        NetworkInfo networkInfo = new NetworkInfo(context.getResources());

        // The two strings are joined directly, so the payload is the network info immediately
        // followed by the registration XML.
        requestHandler = new HttpsRequestHandler("web.RegisterProzess", networkInfo.toString() + regObject.getAsXML(true),
                null, null, null, true);

        Element result = HttpsConnection.doRequest(requestHandler);
        ProcessDataHandler.handle(result, requestHandler);

        errorMessage = ProcessDataHandler.getErrorMsg();

        // The response is returned even when an error was recorded; onPostExecute decides by
        // errorMessage, not by the response.
        return ProcessDataHandler.getRegisterProcessResponse();
    }

    @Override
    public void onPostExecute(RegisterProcessResponse response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (listener != null) {
            // TextUtils.isEmpty treats null as empty, so a missing error message counts as
            // success.
            if (TextUtils.isEmpty(errorMessage)) {
                listener.onRegisterNewUser(response);
            } else {
                listener.onRegisterNewUserError(errorMessage);
            }
        }
    }
}
