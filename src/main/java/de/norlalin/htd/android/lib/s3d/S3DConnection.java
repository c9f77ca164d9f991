/*
 * Sends one HTTP POST with Apache HttpClient and returns the response body as UTF-8 text. Each
 * call builds its own client with the timeouts and shuts it down in finally, whether the call
 * succeeds or fails. The status code is not checked, so the body of any answer is returned; an
 * IOException or a response without an entity gives null.
 */
package de.norlalin.htd.android.lib.s3d;

import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class S3DConnection {

    /**
     * 60 000 ms (one minute), used for both the connection timeout and the socket read timeout.
     */
    private final static int TIMEOUT = 1000 * 60;

    /**
     * Posts the url-encoded form body to url and returns the answer, or null when the server
     * can't be reached.
     */
    public static String doRequest(String url, String body) {
        HttpClient httpClient = null;
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
            httpClient = new DefaultHttpClient(httpParameters);

            HttpPost httpPost = new HttpPost(url);
            // The body is encoded as UTF-8 as it is, with no further encoding; the caller passes
            // it already form-encoded.
            StringEntity entity = new StringEntity(body, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded");
            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost);
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            Logger.e("S3DConnection", e.toString());
            return null;
        } finally {
            if (httpClient != null) {
                // Each call owns its client, so shutting down the connection manager here frees
                // its connections on every path.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
