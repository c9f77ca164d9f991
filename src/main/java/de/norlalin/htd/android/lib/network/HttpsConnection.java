/*
 * Sends requests built by HttpsRequestHandler to the server and turns the answers into results.
 * doRequest posts the handler's encoded XML to the data portal URL, undoes any Base64 or RC4
 * encoding of the reply and parses it into a DOM Element, using a timeout error document when
 * nothing usable arrives. doUploadRequest posts the handler's files plus pin and kvp fields as
 * multipart to the entitlement URL and returns the raw status and body. Both make up to three
 * attempts, each with a fresh client that is shut down in finally.
 */
package de.norlalin.htd.android.lib.network;

import android.util.Pair;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;

import unnamed.BlobDecoder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class HttpsConnection {

    /**
     * Both timeouts are 60 000 ms and apply only to doRequest; doUploadRequest sets its own.
     */
    private final static int CONNECT_TIMEOUT = 1000 * 60;
    private final static int READ_TIMEOUT = 1000 * 60;

    public static Element doRequest(HttpsRequestHandler handler) {

        HttpEntity entity = null;
        String responseData = "";

        // Fallback reply with the same mserviceResponse shape as a server error and the localized
        // timeout text, so callers parse it like any other answer.
        String error = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mserviceResponse error=\"1\">"
                + "<error>" + ObjServer.getAppContext().getString(R.string.msg_Timeout) + "</error></mserviceResponse>";
        Element wdgRetVal = null;

        // connects max 3 times via http - then it gives up and returns an error
        for (int i = 0; i < 3; i++) {
            // A new client is made for each attempt and released in finally, whether the attempt
            // succeeds, retries or returns early.
            HttpClient httpClient = null;
            try {

                BasicHttpParams httpParameters = new BasicHttpParams();

                HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, READ_TIMEOUT);
                httpClient = new DefaultHttpClient(httpParameters);
                httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

                HttpPost httpPost = new HttpPost(Api.getDataPortalUrl());

                String charset = "UTF-8";

                // Any non-plain mode sends its ordinal in the E-CODE header and sends the body as
                // ISO-8859-1, one byte per char; plain bodies go as UTF-8.
                if (handler.getEncodingCode() != HttpsRequestHandler.EncodingMode.PLAIN.ordinal()) {
                    httpPost.setHeader("E-CODE", String.valueOf(handler.getEncodingCode()));
                    charset = "ISO-8859-1";
                }

                httpPost.setHeader("deviceId", ApplicationEnvironment.getInstance(ContextHolder.get()).getDeviceId());

                final StringEntity stringEntity = new StringEntity(handler.getData(), charset);
                httpPost.setEntity(stringEntity);

                final HttpResponse response = httpClient.execute(httpPost);
                entity = response.getEntity();

                // falls error header besteht, können wir die daten abschneiden und das response xml verwenden
                String headerAnswer = ResponseHeaderHandler.handleResponse(response);

                // es gibt kein entsprechenden header
                if (TextUtil.isEmpty(headerAnswer)) {

                    // If there is neither a header answer nor an entity, this attempt stores
                    // nothing and the loop tries again.
                    if (entity != null) {

                        responseData = EntityUtils.toString(entity);

                        // A body without an XML declaration counts as encoded and is first decoded
                        // by BlobDecoder into test. For encrypted requests, test containing an XML
                        // declaration means the reply was only Base64, so it is used; otherwise
                        // the raw body is decrypted. Base64 requests take test directly, and plain
                        // requests keep the raw body.
                        if (!responseData.startsWith("<?xml")) {

                            String test = new String(BlobDecoder.decode(responseData), "ISO-8859-1");

                            if (handler.getEncodingCode() == HttpsRequestHandler.ECODE_ENCRYPTED) {
                                if (!test.contains("<?xml")) {
                                    responseData = EncryptionManager.getInstance().decrypt(responseData);
                                } else {
                                    responseData = test;
                                    Logger.e("plain text!", handler.getProcessName());
                                }
                            } else if (handler.getEncodingCode() == HttpsRequestHandler.ECODE_BASE64) {
                                responseData = test;
                            }
                        }

                        Logger.i("HttpsConnection", "responseData: " + XmlUtil.formatXml(responseData));

                        // An empty body is replaced by the timeout error document.
                        if (responseData.length() == 0) {
                            Logger.i("HttpsConnection", "no response Data - change to default: " + responseData);
                            responseData = error;
                        }

                        // A 502 status is parsed as the timeout error whatever the body holds.
                        if (response.getStatusLine().getStatusCode() == 502) {
                            wdgRetVal = HttpsResultHandler.getXMLElementFromResponse(error);
                        } else {
                            wdgRetVal = HttpsResultHandler.getXMLElementFromResponse(responseData);
                        }

                        // Pushing i past the bound ends the retry loop once a reply has been
                        // handled.
                        i = 27; // do not go through for loop for second time.
                    }

                    // header matches
                } else {
                    // A non-empty answer from ResponseHeaderHandler replaces the body completely
                    // and also ends the retries.
                    wdgRetVal = HttpsResultHandler.getXMLElementFromResponse(headerAnswer);
                    i = 27;
                }

            } catch (IOException e) {
                Logger.e("HttpsConnection", e.toString());
                e.printStackTrace();

                // Only the third failed attempt (i == 2) stores the error element; earlier
                // IOExceptions just retry.
                if (i >= 2)
                    wdgRetVal = HttpsResultHandler.getXMLElementFromResponse(error);
            } catch (Exception e) {
                for (int m = 0; m < e.getStackTrace().length; m++) {
                    Logger.e("#", e.getStackTrace()[m].toString());
                }

                Logger.e("", "Nay, did not work");

                // Any other exception, including an EncryptionException from decrypt or the
                // IllegalStateException from getData, stops retrying and returns the error element
                // at once.
                return HttpsResultHandler.getXMLElementFromResponse(error);
            } finally {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }

        // Null only when all three attempts got no entity and no header answer.
        return wdgRetVal;
    }

    public static Pair<Integer, String> doUploadRequest(HttpsRequestHandler handler) {

        HttpEntity entity = null;
        String responseData = "";

        ObjServer.getAppContext().getString(R.string.msg_Timeout);

        Pair<Integer, String> wdgRetVal = null;

        for (int i = 0; i < 3; i++) {
            HttpClient httpClient = null;
            try {
                BasicHttpParams httpParameters = new BasicHttpParams();

                // Upload timeouts are 30 s to connect and 45 s per read.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                HttpConnectionParams.setSoTimeout(httpParameters, 45000);
                httpClient = new DefaultHttpClient(httpParameters);
                httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

                HttpPost httpPost = new HttpPost(Api.getEntitlementUrl());

                // The handler's list must have been set through setFileList as an ArrayList; a
                // null or other list type ends in the general catch and returns (404, "Not
                // found").
                ArrayList<File> fileList = (ArrayList<File>) handler.getFileList();

                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                for (File file : fileList) {
                    multipartEntity.addPart(file.getName(), new FileBody(file));
                }

                // Fixed fields travel with the files: the raw pin as scode, a constant scode type,
                // a constant ticket type and the current kvp id.
                multipartEntity.addPart("scode", new StringBody(handler.getPin()));
                multipartEntity.addPart("scodeType", new StringBody("1024"));
                multipartEntity.addPart("ticketType", new StringBody("YoungTicketPLUS"));
                multipartEntity.addPart("kvp", new StringBody(String.valueOf(CurrentData.getKvpId())));

                httpPost.setEntity(multipartEntity);

                final HttpResponse response = httpClient.execute(httpPost);
                entity = response.getEntity();

                if (entity != null) {
                    responseData = EntityUtils.toString(entity);
                    Logger.i("HttpsConnection", "responseData: " + responseData);

                    // Reading a body ends the retries, and the status is returned unchanged, so
                    // non-2xx codes reach the caller as they came.
                    i = 27; // do not go through for loop for second time.

                    wdgRetVal = new Pair<>(response.getStatusLine().getStatusCode(), responseData);

                }
            } catch (IOException e) {
                Logger.e("HttpsConnection", e.toString());
                e.printStackTrace();

                // After the third IOException the result becomes (300, "Timeout").
                if (i >= 2) {
                    wdgRetVal = new Pair<>(300, "Timeout");
                }
            } catch (Exception e) {
                for (int m = 0; m < e.getStackTrace().length; m++) {
                    Logger.e("#", e.getStackTrace()[m].toString());
                }

                Logger.e("", "Nay, did not work");

                // Any other exception returns (404, "Not found") at once without retrying.
                return new Pair<>(404, "Not found");
            } finally {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }

        // Null if no attempt received an entity.
        return wdgRetVal;
    }
}
