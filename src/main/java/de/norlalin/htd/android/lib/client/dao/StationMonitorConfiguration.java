package de.norlalin.htd.android.lib.client.dao;

/**
 * Beschreibt die Eigenschaften des Bildschirms.
 *
 */
public class StationMonitorConfiguration {

	/**
	 * Beschreibt, dass das zweite Eingabefeld nicht befüllt werden muss.
	 *
	 */
	private static final int H_CONFIG_ALLOW_EMPTY_SECOND_FIELD = (1 << 1);

	/**
	 * Beschreibt, dass es nur ein Eingabefeld gibt.
	 *
	 */
	private static final int H_CONFIG_ONE_EDITFIELD = (1 << 0);

	/**
	 * Beschreibt, dass beliebige Eingaben erlaubt sind.
	 *
	 */
	private static final int H_CONFIG_ANY_ALLOWED = (1 << 4);

	/**
	 * Zeigt, ob das Auswählen einer Abfahrt oder Ankunft benötigt wird.
	 *
	 */
	private static final int H_CONFIG_DEPARTURE_ARRIVAL_BUTTON = (1 << 2);

	/**
	 * Ist eine Lokalisierung möglich.
	 *
	 */
	private static final int H_CONFIG_LOCALIZATION_SUPPORTED = (1 << 3);

	/**
	 * Bit flags: 1 = one field, 2 = second field may be empty, 4 = departure/arrival choice, 8 =
	 * localization, 16 = any input. For example, 13 (8+4+1) enables one field, the
	 * departure/arrival choice and localization.
	 */
	public int m_type = 0;
	public String m_labelEF1 = "";
	public String m_labelEF2 = "";

	/**
	 * Gibt die Label für die beiden Eingabefelder zurück.
	 *
	 * @param fieldNumber
	 *          Das Eingabefeld, dessen Label geliefert wird.
	 * @return Eine Bezeichnung für das Eingabefeld oder ein leerer String.
	 */
	public String getLabelFor(
			final ConnectionInformationConfiguration.ConnectionInformationControl fieldNumber) {
		String result;
		// fieldNumber must not be null. Controls other than the city and point fields get "".
		switch (fieldNumber) {
			case TEXT_FIELD_CITY:
				result = m_labelEF1;
				break;
			case TEXT_FIELD_POINT:
				result = m_labelEF2;
				break;
			default:
				result = "";
				break;
		}
		return result;
	}

	/**
	 * Gibt an, ob beliebige Eingaben erlaubt sind.
	 *
	 * @return true, wenn beliebige Eingaben erlaubt sind.
	 */
	public boolean isAnyAllowed() {
		// Each check tests one bit, so the flags can be combined freely in m_type.
		return (m_type & H_CONFIG_ANY_ALLOWED) == H_CONFIG_ANY_ALLOWED;
	}

	/**
	 * Zeigt, ob die Abfahrt oder Ankunft auswählbar ist.
	 *
	 * @return true, wenn man zwischen Abfahrt / Ankunft wählen kann.
	 */
	public boolean isChooseDepartureArrival() {
		return (m_type & H_CONFIG_DEPARTURE_ARRIVAL_BUTTON) == H_CONFIG_DEPARTURE_ARRIVAL_BUTTON;
	}

	/**
	 * Gibt an, ob Standort verwendet werden kann.
	 *
	 * @return true, wenn eine Lokalisierung möglich ist.
	 */
	public boolean isLocalizationSupported() {
		return (m_type & H_CONFIG_LOCALIZATION_SUPPORTED) == H_CONFIG_LOCALIZATION_SUPPORTED;
	}

	/**
	 * Auskunft, ob sich nur um ein Eingabefeld handelt.
	 *
	 * @return true, ob es nur ein Eingabefeld gibt.
	 */
	public boolean isOneField() {
		return (m_type & H_CONFIG_ONE_EDITFIELD) == H_CONFIG_ONE_EDITFIELD;
	}

	/**
	 * kann das zweite Eingabefeld leer sein.
	 *
	 * @return true, wenn das zweite Eingabefeld leer sein darf.
	 */
	public boolean isSecondFieldEmptyAllowed() {
		return (m_type & H_CONFIG_ALLOW_EMPTY_SECOND_FIELD) == H_CONFIG_ALLOW_EMPTY_SECOND_FIELD;
	}

}
