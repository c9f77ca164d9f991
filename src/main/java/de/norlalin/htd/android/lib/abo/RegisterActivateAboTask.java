/*
 * Sends the subscription activation request on a background thread and reports the outcome on the
 * UI thread. doInBackground POSTs the JSON body with a bearer token and returns the response body,
 * or null on any failure. onPostExecute parses that string and calls OnSuccess or OnError on the
 * listener.
 */
package de.norlalin.htd.android.lib.abo;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivateAboTask extends AsyncTask<Void, Void, String> {

    public String url;
    public String authToken;
    public JSONObject requestBody;
    public AboActivationListener listener;

    public RegisterActivateAboTask(String authToken, String url, JSONObject requestBody, AboActivationListener listener) {
        this.authToken = authToken;
        this.url = url;
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public String doInBackground(Void... args) {
        DefaultHttpClient defaultHttpClient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            // Timeouts in milliseconds: 30 s to connect and 45 s of socket inactivity while
            // reading.
            int timeoutConnection = 30000, timeoutSocket = 45000;

            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            defaultHttpClient = new DefaultHttpClient(httpParams);

            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Authorization", "Bearer " + authToken);
            httpPost.setHeader("Content-Type","application/json");
            StringEntity entity = new StringEntity(requestBody.toString(), "UTF8");

            httpPost.setEntity(entity);

            HttpResponse response = defaultHttpClient.execute(httpPost);
            // Status 500 or higher is treated like no response. Bodies of 4xx responses are still
            // returned and parsed, so a server error description can reach the listener.
            if(response.getStatusLine().getStatusCode() >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                return null;
            }
            HttpEntity httpEntity = response.getEntity();

            if(httpEntity != null) {
                String responseString = EntityUtils.toString(httpEntity);
                // An empty body becomes null, which gives the same generic error as a network
                // failure.
                if(!TextUtils.isEmpty(responseString )) {
                    return responseString;
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (defaultHttpClient != null) {
                // Runs on every path and shuts down the connection manager opened for this one
                // request.
                defaultHttpClient.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    public void onPostExecute(String jsonString) {
        if(jsonString != null) {

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Both "success" and "in_work" count as success. A missing "message" key makes
                // getString throw, which leads to OnError(null).
                if (jsonObject.has("status") && (jsonObject.getString("status").equals("success")
                        || jsonObject.getString("status").equals("in_work"))) {
                    listener.OnSuccess(jsonObject.getString("message"));
                }  else if(jsonObject.has("error")) {
                    // If the response has "error" but no "error_description", getString throws and
                    // the listener gets an error without text.
                    listener.OnError(jsonObject.getString("error_description"));
                } else listener.OnError(null);

            } catch (JSONException e) {
                e.printStackTrace();
                listener.OnError(null);
            }
        } else {
            listener.OnError(null);
        }
    }
}
