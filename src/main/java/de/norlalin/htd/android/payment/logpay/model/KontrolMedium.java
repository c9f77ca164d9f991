/*
 * Maps medium keys such as "KM_DPA" to readable labels in two static tables, German and English,
 * filled once when the class is loaded. getLabel picks the table from the default locale's
 * language on each call, so a later change of the default locale affects the next lookup.
 */
package de.norlalin.htd.android.payment.logpay.model;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Display labels for control media, in German and English
 */
public final class KontrolMedium {
    /**
     * Both maps are public and mutable and hold the same sixteen keys. A key added to only one of
     * them yields null when the other language is active.
     */
    public static Map<String, String> germanLabels = new HashMap<String, String>();
    public static Map<String, String> englishLabels = new HashMap<String, String>();

    static {
        germanLabels.put("KM_DPA", "Deutscher Personalausweis");
        germanLabels.put("KM_EC", "EC-Karte");
        germanLabels.put("KM_KREDITKARTE", "Kreditkarte");
        germanLabels.put("KM_KUNDENKARTE", "OEPV-Kundenkarte");
        germanLabels.put("KM_REISEPASS", "Deutscher EU-Reisepass");
        germanLabels.put("KM_SCHUELERAUSWEIS", "Schülerausweis");
        germanLabels.put("KM_TELEFONNUMMER", "Telefonnummer");
        germanLabels.put("KM_UNBEKANNT", "noch nicht gewählt");
        germanLabels.put("KM_DPA_EA", "Elektronischer Aufenthaltstitel");
        germanLabels.put("KM_DPA_V", "Vorläufiger dt. Personalausweis");
        germanLabels.put("KM_DIENSTAUSWEIS", "Dienstausweis");
        germanLabels.put("KM_EC_B", "Bankkarte");
        germanLabels.put("KM_EC_G", "giroCard");
        germanLabels.put("KM_EC_M", "MAESTRO-Karte");
        germanLabels.put("KM_T", "Token");
        germanLabels.put("KM_FOTOIDENTIFICATION", "Lichtbildausweis");

        englishLabels.put("KM_DPA", "German identity card");
        englishLabels.put("KM_EC", "EC card");
        englishLabels.put("KM_KREDITKARTE", "Credit card");
        englishLabels.put("KM_KUNDENKARTE", "OEPV customer card");
        englishLabels.put("KM_REISEPASS", "German EU passport");
        englishLabels.put("KM_SCHUELERAUSWEIS", "Student identity card");
        englishLabels.put("KM_TELEFONNUMMER", "Telephone number");
        englishLabels.put("KM_UNBEKANNT", "not yet selected");
        englishLabels.put("KM_DPA_EA", "Electronic residence permission");
        englishLabels.put("KM_DPA_V", "Preliminary german ID card");
        englishLabels.put("KM_DIENSTAUSWEIS", "official ID card");
        englishLabels.put("KM_EC_B", "Banking card");
        englishLabels.put("KM_EC_G", "giroCard");
        englishLabels.put("KM_EC_M", "MAESTRO card");
        englishLabels.put("KM_T", "Token");
        englishLabels.put("KM_FOTOIDENTIFICATION", "Photo identification");
    }

    /**
     * Uses the English table only when the language is exactly "en", so every other locale, French
     * for example, gets German text. An unknown or null key returns null from HashMap.get.
     */
    public static String getLabel(String medium) {
        Map<String, String> tmp = Locale.getDefault().getLanguage().equals("en") ? englishLabels : germanLabels;
        return tmp.get(medium);
    }
}
