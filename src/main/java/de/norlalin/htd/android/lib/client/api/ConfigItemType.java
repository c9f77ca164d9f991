/*
 * Categories of configuration items, such as control media, payment, security question, country,
 * credit card and URL, passed to configuration item list requests.
 */
package de.norlalin.htd.android.lib.client.api;

public enum ConfigItemType {
    TYPE_CONTROL_MEDIA, TYPE_PAYMENT, TYPE_DIRECT_PAYMENT, TYPE_SECURITY_QUESTION, TYPE_COUNTRY, TYPE_CREDIT_CARD, TYPE_URL;

    /**
     * Returns a freshly built array of all seven constants in declaration order.
     */
    public static ConfigItemType[] allValues() {
        return new ConfigItemType[] { TYPE_CONTROL_MEDIA, TYPE_PAYMENT, TYPE_DIRECT_PAYMENT, TYPE_SECURITY_QUESTION, TYPE_COUNTRY,
                TYPE_CREDIT_CARD, TYPE_URL };
    }
}
