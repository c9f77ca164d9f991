/*
 * Shared string and integer constants, such as charset names, URL parts and numeric codes.
 */
package de.norlalin.htd.android.lib;

public interface Constants {
    String DEFAULT_CHARSET = "UTF-8";
    String RESPONSE_CHARSET = "ISO-8859-1";
    String XML_START_SYMBOLS = "<?xml";

    String EMPTY = "";
    String DUMMY = "dummy";
    String SLASH = "/";
    String HTTP = "http";
    String HTTPS = "https";
    String URI_SEPARATOR = "://";

    /**
     * 23 is the longest log tag that Android's Log.isLoggable accepts on older releases.
     */
    int LOG_TAG_LIMIT = 23;
    int REGISTRATION_NEW = 880;
    int ABO_DT_ORDER = 881;
    int ABO_DT_MANAGEMENT = 882;
    int ABO_MANAGEMENT = 660;
    int READ_PHONE_STATUS_PERMISSION = 2;
}
