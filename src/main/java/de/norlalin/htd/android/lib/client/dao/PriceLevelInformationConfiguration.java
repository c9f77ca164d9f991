/*
 * Holds the settings of a form screen: from and to titles, a label, a behaviour code, a word list,
 * a from/to value and a result title. The constructor sets every field at once and the getters
 * read them back.
 */
package de.norlalin.htd.android.lib.client.dao;

/**
 * Beschreibt die Konfiguration der PSA-Maske.
 */
public class PriceLevelInformationConfiguration {

	public static final int PSA_CONFIG_PURCHASE = 1;

	public static final int PSA_CONFIG_INFO = 0;

	/**
	 * The deprecated names alias the same values, so old and new constants compare equal.
	 */
	@Deprecated
	public static final int PSA_CONFIG_KAUF = PSA_CONFIG_PURCHASE;
	@Deprecated
	public static final int PSA_CONFIG_AUSK = PSA_CONFIG_INFO;

	public String m_titleFrom;
	public String m_titleTo;
	public String m_label;
	/**
	 * Returned by getBehaviour as the kind of form.
	 */
	public int m_behaviour;
	public String m_wordList;
	public int m_fromTo;
	public String m_titleResult;

	public PriceLevelInformationConfiguration(final String titleFrom,
																						final String titleTo, final String label, final int behaviour,
																						final String wordList, final int fromTo, final String titleResult) {
		super();
		m_titleFrom = titleFrom;
		m_titleTo = titleTo;
		m_label = label;
		m_behaviour = behaviour;
		m_wordList = wordList;
		m_fromTo = fromTo;
		m_titleResult = titleResult;
	}

	/**
	 * Gibt die Art des Formulars wieder.
	 *
	 * @return Art des Formulars.
	 */
	public int getBehaviour() {
		return m_behaviour;
	}

	public int getFromTo() {
		return m_fromTo;
	}

	/**
	 * Gibt das Label für die PSA-Maske zurück.
	 *
	 * @return das Label.
	 */
	public String getLabel() {
		return m_label;
	}

	public String getTitleFrom() {
		return m_titleFrom;
	}

	public String getTitleResult() {
		return m_titleResult;
	}

	public String getTitleTo() {
		return m_titleTo;
	}

	public String getWordlist() {
		return m_wordList;
	}

	@Override
	public String toString() {
		// Joins the fields with " # " for output; m_titleResult is left out, and null fields
		// appear as "null".
		return "   " + m_titleFrom + " # " + m_titleTo
				+ " " + "# " + m_label + " # " + m_behaviour
				+ " # " + m_wordList + " # " + m_fromTo;
	}
}
