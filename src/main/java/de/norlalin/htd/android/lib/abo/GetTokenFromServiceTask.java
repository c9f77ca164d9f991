/*
 * Requests a web token by POSTing JSON with the kvp id and device language to the token endpoint,
 * authorised with a bearer value built from the stored PIN or code, on an AsyncTask background
 * thread. The listener is called on that background thread, so AboWebViewFragment moves both
 * callbacks to the UI thread. An empty or "null" body reports "No response", a body containing a
 * "token" key is parsed into GetTokenResponse, any other body is passed on as the error text, and
 * an exception reports a null error. A response without an entity makes no callback at all.
 */
package de.norlalin.htd.android.lib.abo;

import android.os.AsyncTask;

import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Requests a token from the server in an async task.
 *
 */
public class GetTokenFromServiceTask extends AsyncTask<Void, Void, Void> {
    public TokenReceiveListener listener;

    public GetTokenFromServiceTask(TokenReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... arg0) {

        String responseData = "";
        HttpClient httpclient = null;

        try {

            // 30 s to connect and 45 s between read packets before an exception reaches the catch
            // blocks.
            int timeoutConnection = 30000;
            int timeoutSocket = 45000;
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(
                    httpParameters, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpclient = new DefaultHttpClient(httpParameters);
            // Uses the platform's default HTTP agent string as the User-Agent.
            httpclient.getParams().setParameter(
                    HttpProtocolParams.USER_AGENT,
                    System.getProperty("http.agent"));

            HttpPost httppost = new HttpPost(Api.HApi.getTokenUrl());
            httppost.setHeader("Authorization", this.buildAuthorizationHeader());
            httppost.setHeader("Content-Type", "application/json");
            // The body looks like {"kvpId":…,"language":"de"}, with the language taken from the
            // default locale.
            String jsonString = new JSONObject()
                    .put("kvpId", CurrentData.getKvpId())
                    .put("language", Locale.getDefault().getLanguage()).toString();

            httppost.setEntity(new StringEntity(jsonString, HTTP.UTF_8));
            HttpResponse responseGET = httpclient.execute(httppost);
            HttpEntity resEntityGet = responseGET.getEntity();

            if (resEntityGet != null) {
                responseData = EntityUtils.toString(resEntityGet, HTTP.UTF_8);

                // The response carries the token, so only its length is logged
                Logger.i("GetToken", "responseData length: " + responseData.length());
                if (responseData.length() == 0 || responseData.equals("null")) {
                    Logger.i("GetToken", "no response");
                    listener.OnTokenReceiveError("No response");
                } else {
                    // A substring test, not a parse; a body such as {"error":"x"} takes the else
                    // branch and reaches the listener as the raw text.
                    if (responseData.contains("\"token\"")) {
                        GetTokenResponse response = GetTokenResponse.fromJsonString(responseData);

                        listener.OnTokenReceived(response);
                    } else {
                        listener.OnTokenReceiveError(responseData);

                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            listener.OnTokenReceiveError(null);
        } catch (Exception e) {
            e.printStackTrace();
            listener.OnTokenReceiveError(null);
        } finally {
            if (httpclient != null) {
                // Shutting down the connection manager releases the client's connections on
                // success and on failure alike.
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Build the Bearer authorization header.
     * @return Complete Authorization header as {@link String}.
     */
    public final String buildAuthorizationHeader() {
        // Produces "Bearer " followed by the value from CredentialsUtils.getPinOrScode().
        StringBuilder sb = new StringBuilder();
        sb.append("Bearer ").append(CredentialsUtils.getPinOrScode());
        return sb.toString();
    }
}
