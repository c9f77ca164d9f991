/*
 * Kinds of external link; IRegionalDataProvider.getExternalLinks uses them as keys in its result
 * map.
 */
package de.norlalin.htd.android.lib.client.api;

public enum ExternalLinkType {
    LINK_FAQ, LINK_TWITTER, LINK_FACEBOOK, LINK_CONTACT, LINK_INDIVIDUAL_SERVICE, LINK_TERMS_AND_CONDITIONS, LINK_DATA_SAFETY;

    /**
     * Returns a new array of all seven constants in declaration order.
     */
    public static ExternalLinkType[] allValues() {
        return new ExternalLinkType[] { LINK_FAQ, LINK_TWITTER, LINK_FACEBOOK, LINK_CONTACT, LINK_INDIVIDUAL_SERVICE,
                LINK_TERMS_AND_CONDITIONS, LINK_DATA_SAFETY };
    }
}
