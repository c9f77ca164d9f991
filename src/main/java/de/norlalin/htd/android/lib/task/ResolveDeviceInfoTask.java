/*
 * Tries to resolve device information and register it with the backend, but only when Wi-Fi is not
 * connected. doInBackground first resets the HE_* preferences, then sends an HTTP GET to the
 * resolve-device-info URL, takes transactionID from the JSON result and sends it as mode 60
 * regData to web.RegisterProzess. After ProcessDataHandler processes that reply, the task reads
 * HE_STATUS from the shared preferences as its result, and onPostExecute passes it to the
 * listener.
 */
package de.norlalin.htd.android.lib.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.network.HttpsConnection;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class ResolveDeviceInfoTask extends AsyncTask<Void, String, Boolean> {

    public static final String TAG = ResolveDeviceInfoTask.class.getName();
    public ResolveDeviceListener listener;

    public ResolveDeviceInfoTask(ResolveDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the final HE_STATUS value, or false after an early exit or any failure.
     */
    public interface ResolveDeviceListener {
        void onFinished(boolean heStatus);
    }

    public final boolean isWifiConnected() {
        // Uses ContextHolder's context rather than a context passed in to the task.
        ConnectivityManager conManager = (ConnectivityManager)ContextHolder.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conManager != null) {
            // Only the Wi-Fi connection state counts; a missing service or missing network info
            // gives false, so the request goes ahead.
            NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public final void clearHeData() {
        SharedPreferences prefs = EjcGlobal.getSharedPreferences();
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean("HE_STATUS", false);
        edt.putString("HE_MSISDN", "");
        edt.putString("HE_COUNTRY", "");
        edt.putString("HE_OPERATOR", "");
        // The reset runs before the Wi-Fi check, so old values are cleared even when the task
        // stops early; commit writes synchronously, which here happens off the UI thread.
        edt.commit();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        boolean success = false;
        HttpClient httpClient = null;

        try {

            clearHeData();
            if(isWifiConnected()) {
                // The finally block still runs, but httpClient is still null at this point, so
                // nothing is shut down.
                return false;
            }

            httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(Api.SunhillTechnologies.getResolveDeviceInfoUrl());
            Logger.i(TAG, "call url: " + Api.SunhillTechnologies.getResolveDeviceInfoUrl());
            publishProgress("Calling:" + Api.SunhillTechnologies.getResolveDeviceInfoUrl());
            HttpResponse response = httpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();

            // 204 (No Content): no number could be determined for this device
            if(statusCode == 204) {
                publishProgress("Status line 204 (ERROR)");
                Logger.i(TAG, "Es konnte keine Nummer ermittelt werden.");
                Logger.i(TAG, "Also weiter wie bisher...");
            } else {
                String responseString = EntityUtils.toString(response.getEntity());
                Logger.i(TAG, "sunhill response: " + responseString);
                publishProgress("response");
                publishProgress(responseString);

                // Together with the second pause, this adds two seconds to every non-204 run.
                Thread.sleep(1000);

                // If "result" or "transactionID" is missing, JSONObject throws; the catch below
                // handles it and the task returns false.
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject result = jsonObject.getJSONObject("result");
                String transactionID = result.getString("transactionID");
                Logger.i(TAG, "transactionID: " + transactionID);

                // transactionID is entity-escaped before it goes into the XML, while the kvp id is
                // inserted as it is.
                String regData = "<regData><mode>60</mode><kvp>" + CurrentData.getKvpId() + "</kvp><transactionId>" + TextUtil.escapeEntities(transactionID) + "</transactionId></regData>";
                publishProgress("Calling tvm : (regData)");
                publishProgress(regData);
                Thread.sleep(1000);

                HttpsRequestHandler requestHandler = new HttpsRequestHandler("web.RegisterProzess", regData, null, null, null, true);

                Element result2 = HttpsConnection.doRequest(requestHandler);
                // A null reply leaves success false and does not touch the preferences.
                if (result2 != null) {
                    ProcessDataHandler.handle(result2, requestHandler);
                    SharedPreferences prefs = EjcGlobal.getSharedPreferences();
                    // HE_STATUS was reset to false at the start of this run, so true can only come
                    // from a value stored since then.
                    success = prefs.getBoolean("HE_STATUS", false);
                }
            }

        } catch (Exception e) {
            publishProgress("Something went wrong (!!)");
            Logger.d(TAG, e.getLocalizedMessage());
        } finally {
            if (httpClient != null) {
                // Releases the connections held by the client created for this run.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null) {
            // doInBackground only ever returns a boolean value, so unboxing here cannot meet null.
            listener.onFinished(aBoolean);
        }
    }

}
