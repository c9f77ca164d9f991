/*
 * Holds the token, abo URL and screen text read from the token service's JSON response;
 * GetTokenFromServiceTask builds it and AboWebViewFragment reads only the token.
 */
package de.norlalin.htd.android.lib.abo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenResponse {
    public String token;
    public String aboUrl;
    public String screenText;

    /**
     * Each key is optional and a missing key leaves its field null; malformed JSON is caught and
     * an object with all fields null is returned instead of an exception. For {"token":"t"}, token
     * is "t" and the others stay null.
     */
    public static GetTokenResponse fromJsonString(String jsonString) {
        GetTokenResponse response = new GetTokenResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if( jsonObject.has("token")) {
                response.setToken(jsonObject.getString("token"));
            }
            if(jsonObject.has("aboURL")) {
                // The JSON key is "aboURL", which differs in case from the field aboUrl.
                response.setAboURL(jsonObject.getString("aboURL"));
            }
            if(jsonObject.has("screenText")) {
                response.setScreenText(jsonObject.getString("screenText"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public String getAboURL() {
        return aboUrl;
    }

    public String getScreenText() {
        return screenText;
    }

    public String getToken() {
        return token;
    }

    public void setAboURL(String aboURL) {
        this.aboUrl = aboURL;
    }

    public void setScreenText(String screenText) {
        this.screenText = screenText;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
