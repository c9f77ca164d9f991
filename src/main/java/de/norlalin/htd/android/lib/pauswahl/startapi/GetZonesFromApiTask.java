/*
 * Fetches a list of Point objects from a URL on a background thread and hands it to a
 * WordListReceiveListener in onPostExecute. Results are looked up first in the shared
 * ApiResponseCache, keyed by the full URL, and only non-empty lists are stored there, so empty
 * answers are requested again next time. Each return path of doInBackground yields a non-null
 * list, with failures turned into an empty one.
 */
package de.norlalin.htd.android.lib.pauswahl.startapi;

import android.os.AsyncTask;

import de.norlalin.htd.android.lib.pauswahl.startapi.model.Point;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GetZonesFromApiTask extends AsyncTask<Void, Void, ArrayList<Point>> {

    private final String url;
    private final WordListReceiveListener listener;

    public GetZonesFromApiTask(String tariffZoneStart, String config_TARIFF_ZONE_ARRIVAL_URL, WordListReceiveListener listener) {
        // Puts the URL-encoded start zone in place of the "{tariffZoneStart}" placeholder in the
        // template.
        this.url = config_TARIFF_ZONE_ARRIVAL_URL.replace("{tariffZoneStart}", UrlUtils.encode(tariffZoneStart));
        this.listener = listener;
    }

    /**
     * Uses the given URL as is, with no placeholder substitution.
     */
    public GetZonesFromApiTask(String url, WordListReceiveListener listener) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public ArrayList<Point> doInBackground(Void... voids) {
        HttpClient client = null;
        try {

            ApiResponseCache apiResponseCache = ApiResponseCache.INSTANCE;
            ArrayList<Point> tmp = apiResponseCache.getFromCache(this.url);

            // Only a non-empty cached list skips the request; an empty one is treated like a miss.
            if (tmp.size() > 0)
                return tmp;

            HttpParams httpParameters = new BasicHttpParams();
            // Timeouts are in milliseconds: 30 s to connect and 45 s waiting for socket data.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 45000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            client = new DefaultHttpClient(httpParameters);
            // The user agent is taken from the system "http.agent" property.
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                    System.getProperty("http.agent"));

            HttpGet request = new HttpGet(this.url);
            request.setHeader("Content-Type", "application/json");
            request.setHeader("Api-Key", "YOUR_API_KEY");

            HttpResponse response = client.execute(request);
            HttpEntity httpEntity = response.getEntity();

            if (httpEntity != null) {
                String responseData = EntityUtils.toString(httpEntity, "UTF-8");
                Logger.i("GetWordList", "responseData: " + responseData);
                Gson responseMapper = new Gson();
                // Gson reads a JSON array into List<Point>; a null or empty result is swapped for
                // a new empty list and not cached.
                tmp = (ArrayList<Point>) responseMapper.fromJson(responseData, new TypeToken<List<Point>>() {
                }.getType());
                if (tmp != null && tmp.size() > 0){
                    apiResponseCache.putInCache(this.url, tmp);}
                else {
                    tmp = new ArrayList<>();
                }

                return tmp;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception exception) {
            // Any exception, such as a network error or malformed JSON, is printed and becomes an
            // empty list.
            exception.printStackTrace();
            return new ArrayList<>();
        } finally {
            // Runs on every path once a client exists; on a cache hit the client is still null and
            // nothing is shut down.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    public void onPostExecute(ArrayList<Point> wordList) {
        // Runs on the main thread with the list returned by doInBackground.
        super.onPostExecute(wordList);
        this.listener.onDataReceived(wordList);
    }
}
