/*
 * Source-only string constants with no dotted prefix. NUTZER_FREISCHALTEN has the same value as
 * ResponseTag.FREISCHALTEN.
 */
package de.norlalin.htd.android.lib.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProcessTag{
    String NUTZER_FREISCHALTEN    = "nutzerFreischalten";
    String GET_KONTOSTAND        = "getKontostand";
    String DIREKT_PAYMENT        = "direktPayment";
    String STORNIERE_TICKET      = "storniereTicket";
    String LIST_ORGANISATIONS = "listOrganisations";
    String GIS                  = "gis";
    String SET_USER_DATA        = "setUserData";
    String GET_USER_DATA        = "getUserData";
    String ALIAS                = "alias";
    /**
     * These tags are a separate set from the ProcessName identifiers.
     */
    String SYNC_STORE           = "syncStore";
}
