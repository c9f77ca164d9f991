/*
 * Holds four user details as strings and turns them into a flat JSON object keyed "anrede", "dob",
 * "mobile" and "email". fromJsonString reads those same keys, so a string from toJsonString can be
 * read back.
 */
package de.norlalin.htd.android.payment.logpay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CCDUserData {

    public String salutation;
    public String dateOfBirth;
    public String mobileNumber;
    public String email;

    public CCDUserData() {
    }

    public CCDUserData(String anrede, String dob, String tel, String email) {
        this.salutation = anrede;
        this.dateOfBirth = dob;
        this.mobileNumber = tel;
        this.email = email;
    }

    public String getAnrede() {
        return salutation;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    /**
     * A JSONException from put is only printed, not thrown, so the method still returns the text
     * of whatever was added before the failure.
     */
    public String toJsonString() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("anrede", getAnrede());
            obj.put("dob", getDateOfBirth());
            obj.put("mobile", getMobileNumber());
            obj.put("email", getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON or any of the four keys is
     * missing, because getString throws JSONException in both cases and it is caught here.
     */
    public static CCDUserData fromJsonString(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            CCDUserData userData = new CCDUserData(
                    json.getString("anrede"),
                    json.getString("dob"),
                    json.getString("mobile"),
                    json.getString("email")
            );
            return userData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
