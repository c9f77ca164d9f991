package de.norlalin.htd.android.lib.util;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class DirectPaymentConfig.
 */
public class DirectPaymentConfig {

    /** The Constant KEY_PAYMENT_MOBILE. */
    public static final String KEY_PAYMENT_MOBILE = "mno";
    /** The Constant KEY_PAYMENT_CREDITCARD. */
    public static final String KEY_PAYMENT_CREDITCARD = "ccdp";
    /** The payments by key. */
    public HashMap<String, DirectPayment> payments = new HashMap<String, DirectPayment>();

    /**
     * Gets the instance from json.
     *
     * @param iObj
     *            the i obj
     * @return the instance from json
     */
    public static DirectPaymentConfig getInstanceFromJSON(JSONObject iObj, String iProduct) {
        // DirectPayment.getInstanceFromJSON catches its own JSONException, so only a malformed
        // product object or "item" array reaches the catch below.
        DirectPaymentConfig lDirPC = new DirectPaymentConfig();

        try {
            // a missing or null entry means there are no direct payments
            if (!iObj.isNull(iProduct)) {
                JSONObject lObj = iObj.getJSONObject(iProduct);

                JSONArray lArray = lObj.getJSONArray("item");

                for(int i = 0; i<lArray.length(); i++){
                    JSONObject lcontent  = lArray.getJSONObject(i);
                    DirectPayment lDirP = DirectPayment.getInstanceFromJSON(lcontent);
                    lDirPC.addDirectPayment(lDirP);
                }
            }

            return lDirPC;
        } catch (JSONException e) {
            e.printStackTrace();
            // A fresh config is returned, so payments added before the failure are dropped.
            return new DirectPaymentConfig();
        }
    }

    public void addDirectPayment(DirectPayment iPayment){
        // Payments without a key, including the empty instance from a failed parse, are skipped; a
        // later payment with the same key replaces the earlier one.
        if (iPayment.hasKey()) {
            Logger.d(getClass().getName(), "addDirectPayment: " + iPayment.toString());
            payments.put(iPayment.getKey(), iPayment);
        }
    }

    /**
     * Gets the direct payment.
     *
     * @param iDirectPaymentType
     *            the i direct payment type
     * @return the direct payment
     */
    public DirectPayment getDirectPayment(String iDirectPaymentType) {
        // An unknown type never yields null: callers get an empty DirectPayment whose hasKey() is
        // false.
        DirectPayment lDirP = new DirectPayment();

        if (payments.containsKey(iDirectPaymentType)) {
            lDirP = payments.get(iDirectPaymentType);
        }
        return lDirP;
    }

}
