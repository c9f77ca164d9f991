package de.norlalin.htd.android.lib.util;

import org.json.JSONObject;

/**
 * Reads single values from the tariff JSON. A missing key, a missing child object or a value of
 * the wrong type gives the default value instead of an exception.
 */
public final class JSONParserUtil {

    public static long getLongFromObject(JSONObject object, String key, long defaultValue) {
        return object.optLong(key, defaultValue);
    }

    public static int getIntFromObject(JSONObject object, String key, int defaultValue) {
        return object.optInt(key, defaultValue);
    }

    public static String getStringFromObject(JSONObject object, String key, String defaultValue) {
        return object.optString(key, defaultValue);
    }

    /**
     * Reads key from the child object named child: ({"filter":{"ts":4}}, "filter", "ts", -1)
     * gives 4.
     */
    public static long getLongFromChild(JSONObject object, String child, String key, long defaultValue) {
        JSONObject childObject = object.optJSONObject(child);
        return childObject == null ? defaultValue : childObject.optLong(key, defaultValue);
    }

    public static int getIntFromChild(JSONObject object, String child, String key, int defaultValue) {
        JSONObject childObject = object.optJSONObject(child);
        return childObject == null ? defaultValue : childObject.optInt(key, defaultValue);
    }

    public static String getStringFromChild(JSONObject object, String child, String key, String defaultValue) {
        JSONObject childObject = object.optJSONObject(child);
        return childObject == null ? defaultValue : childObject.optString(key, defaultValue);
    }
}
