package de.norlalin.htd.android.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class DirectPayment.
 */
public class DirectPayment {

    /** The m_ key. */
    public String key = "";
    /** The m_ limit. */
    public String limit = "";
    /** The m_fee_perc. */
    public String feePerc = "";
    /** The m_fee_abs. */
    public String feeAbs = "";
    /** The m_msg. */
    public String msg = "";
    /** The m_data. */
    public String data = "";

    /**
     * Gets the instance from json.
     * 
     * @param iObj
     *            the i obj
     * @return the instance from json
     */
    public static DirectPayment getInstanceFromJSON(JSONObject iObj) {

        // All six keys are required: one missing key throws, and the result is an empty instance
        // whose hasKey() is false.
        try {
            DirectPayment lDirP = new DirectPayment();
            // The JSON "name" field becomes the key.
            lDirP.key = iObj.getString("name");
            lDirP.limit = iObj.getString("limit");
            lDirP.feePerc = iObj.getString("feePerc");
            lDirP.feeAbs = iObj.getString("feeAbs");
            lDirP.msg = iObj.getString("msg");
            lDirP.data = iObj.getString("data");
            return lDirP;

        } catch (JSONException e) {
            e.printStackTrace();
            return new DirectPayment();
        }
    }

    /**
     * Gets the key.
     * 
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Checks for key.
     * 
     * @return true, if successful
     */
    public boolean hasKey() {
        return TextUtil.isFull(getKey());
    }

    /**
     * Checks if is purchase allowed.
     * 
     * @param value
     *            the value
     * @return true, if is purchase allowed
     */
    public boolean isPurchaseAllowed(int value) {
        // value is in cents and must be strictly below the limit; a value equal to the converted
        // limit is refused.
        return value < NumberUtil.convertEuroToCent(limit);
    }

    @Override
    public String toString() {
        return "DirectPayment [m_Key=" + key + ", m_Limit=" + limit + ", m_fee_perc=" + feePerc + ", m_fee_abs=" + feeAbs + ", m_msg=" + msg
                + ", m_data=" + data + "]";
    }

}
