/*
 * Holds string constants grouped into keys, payment methods, control media and card types. As
 * interface fields they are implicitly public static final compile-time constants, so callers
 * inline the values and must be recompiled when one changes.
 */
package de.norlalin.htd.android.lib.fragment.util;

/**
 * Interface for keys
 *
 */
public interface IFragmentConstants {

	// Keys

	String KEY_TYPE_INPUTVFD = "keyInputVfdType";
	String KEY_ORGLISTENTRYCONTAINER = "keyOrgListEntryContainer";
	String KEY_CONFIG_VBA = "keyVbaConfig";
	/**
	 * Each HE_ value is identical to its constant's name.
	 */
	String HE_OPERATOR = "HE_OPERATOR";
	String HE_COUNTRY = "HE_COUNTRY";
	String HE_STATUS = "HE_STATUS";
	String HE_MSISDN = "HE_MSISDN";

	// Bezahlverfahren
	String BEZAHLVERFAHREN_KREDITKARTE = "BEZ_CREDITCARD";
	String BEZAHLVERFAHREN_KREDITKARTE_DIREKT = "BEZ_CREDITCARDDIREKT";
	String BEZAHLVERFAHREN_PREPAID = "BEZ_PREPAID";
	String BEZAHLVERFAHREN_LASTSCHRIFT = "BEZ_LEV";
	/**
	 * Unlike the other payment values, these two carry no BEZ_ prefix, so they match only by their
	 * exact string.
	 */
	String BEZAHLVERFAHREN_LOGPAY = "PAY_PROCESS_NEW_LOGPAY";
	String BEZAHLVERFAHREN_LOGPAY_CCD = "LOGPAY_CREDIT_CARD_DIRECT";
	String BEZAHLVERFAHREN_MNO_BILLING = "BEZ_MNO_BILLING";

	// Kontrollmedien
	String KONTROLLMEDIUM_EC = "KM_EC";
	String KONTROLLMEDIUM_KREDITKARTE = "KM_KREDITKARTE";
	String KONTROLLMEDIUM_TELEFONNUMER = "KM_TELEFONNUMMER";
	String KONTROLLMEDIUM_DPA = "KM_DPA";
	String KONTROLLMEDIUM_REISEPASS = "KM_REISEPASS";

	// Kartentypen
	String KARTENTYP_VISA = "CARDTYPE_VISA";
	String KARTENTYP_MASTERCARD = "CARDTYPE_MASTER";
	String KARTENTYP_AMEX = "CARDTYPE_AMEX";

}
