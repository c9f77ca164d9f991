package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * klasse modelliert {xsd:element ref="mobilitaetseinschraenkungen"
 * minOccurs="0"/>
 */
@Root(name = "mobilitaetseinschraenkungen", strict = false)
public class Mobilitaetseinschraenkungen extends BaseObjectXml {

	/**
	 * {xsd:element ref="keineTreppe" minOccurs="0"/> <br>
	 */
	@Element(name = "keineTreppe", required = false)
	private String keineTreppe;

	/**
	 * {xsd:element ref="keineRolltreppe" minOccurs="0"/> <br>
	 */
	@Element(name = "keineRolltreppe", required = false)
	private String keineRolltreppe;

	/**
	 * {xsd:element ref="niederflurfahrzeug" minOccurs="0"/> <br>
	 */
	@Element(name = "niederflurfahrzeug", required = false)
	private String niederflurfahrzeug;

	/**
	 * {xsd:element ref="sehrLangsamGehen" minOccurs="0"/> <br>
	 */
	@Element(name = "sehrLangsamGehen", required = false)
	private String sehrLangsamGehen;

	/**
	 * {xsd:element ref="langsamGehen" minOccurs="0"/> <br>
	 */
	@Element(name = "langsamGehen", required = false)
	private String langsamGehen;

	/**
	 * {xsd:element ref="schnellGehen" minOccurs="0"/> <br>
	 */
	@Element(name = "schnellGehen", required = false)
	private String schnellGehen;

	/**
	 * {xsd:element ref="einstiegMitKleinerStufe" minOccurs="0"/> <br>
	 */
	@Element(name = "einstiegMitKleinerStufe", required = false)
	private String einstiegMitKleinerStufe;

	/**
	 * {xsd:element ref="einstiegOhneStufe" minOccurs="0"/> <br>
	 */
	@Element(name = "einstiegOhneStufe", required = false)
	private String einstiegOhneStufe;

	// Konstruktor fuer Simple Xml Parser
	private Mobilitaetseinschraenkungen() {
		// Simple XML uses this constructor. Elements missing from the XML leave their fields null,
		// because every element is optional.
		super();
	}

	/**
	 * True when none of the eight restrictions is set. A set restriction holds "" (the empty
	 * element is the flag), so only null counts as unset.
	 */
	public boolean isEmpty() {
		return (keineTreppe == null && keineRolltreppe == null
				&& niederflurfahrzeug == null
				&& sehrLangsamGehen == null
				&& langsamGehen == null
				&& schnellGehen == null
				&& einstiegMitKleinerStufe == null && einstiegOhneStufe == null);
	}

	/**
	 * Copies all eight fields from the builder. Any field the builder never set stays null.
	 */
	private Mobilitaetseinschraenkungen(Builder builder) {
		super();

		keineTreppe = Builder.getKeineTreppe(builder);
		keineRolltreppe = Builder.getKeineRolltreppe(builder);
		niederflurfahrzeug = Builder.getNiederflurfahrzeug(builder);
		sehrLangsamGehen = Builder.getSehrLangsamGehen(builder);
		langsamGehen = Builder.getLangsamGehen(builder);
		schnellGehen = Builder.getSchnellGehen(builder);
		einstiegMitKleinerStufe = Builder.getEinstiegMitKleinerStufe(builder);
		einstiegOhneStufe = Builder.getEinstiegOhneStufe(builder);
	}

	/**
	 * Every setter returns the same builder, so calls can be chained. build() can be called more
	 * than once, and each call creates a new object from the current values.
	 */
	public static final class Builder {

		// Instanzvariablen delegieren
		private String keineTreppe;

		private String keineRolltreppe;
		private String niederflurfahrzeug;
		private String sehrLangsamGehen;
		private String langsamGehen;
		private String schnellGehen;
		private String einstiegMitKleinerStufe;
		private String einstiegOhneStufe;

		/**
		 * Delegation von:
		 * 
		 * private String keineTreppe
		 */
		public static String getKeineTreppe(Builder data) {
			return data.keineTreppe;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder keineTreppe(String keineTreppe) {
			this.keineTreppe = keineTreppe;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String keineRolltreppe
		 */
		public static String getKeineRolltreppe(Builder data) {
			return data.keineRolltreppe;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder keineRolltreppe(String keineRolltreppe) {
			this.keineRolltreppe = keineRolltreppe;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String niederflurfahrzeug
		 */
		public static String getNiederflurfahrzeug(Builder data) {
			return data.niederflurfahrzeug;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder niederflurfahrzeug(String niederflurfahrzeug) {
			this.niederflurfahrzeug = niederflurfahrzeug;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String sehrLangsamGehen
		 */
		public static String getSehrLangsamGehen(Builder data) {
			return data.sehrLangsamGehen;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder sehrLangsamGehen(String sehrLangsamGehen) {
			this.sehrLangsamGehen = sehrLangsamGehen;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String langsamGehen
		 */
		public static String getLangsamGehen(Builder data) {
			return data.langsamGehen;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder langsamGehen(String langsamGehen) {
			this.langsamGehen = langsamGehen;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String schnellGehen
		 */
		public static String getSchnellGehen(Builder data) {
			return data.schnellGehen;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder schnellGehen(String schnellGehen) {
			this.schnellGehen = schnellGehen;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String einstiegMitKleinerStufe
		 */
		public static String getEinstiegMitKleinerStufe(Builder data) {
			return data.einstiegMitKleinerStufe;
		}

		/**
		 * Chained setter, like the others.
		 */
		public Builder einstiegMitKleinerStufe(String einstiegMitKleinerStufe) {
			this.einstiegMitKleinerStufe = einstiegMitKleinerStufe;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String einstiegOhneStufe
		 */
		public static String getEinstiegOhneStufe(Builder data) {
			return data.einstiegOhneStufe;
		}

		/**
		 * Chained setter, like the others.
		 */
		public Builder einstiegOhneStufe(String einstiegOhneStufe) {
			this.einstiegOhneStufe = einstiegOhneStufe;
			return this;
		}

		public Mobilitaetseinschraenkungen build() {
			return new Mobilitaetseinschraenkungen(this);
		}
	}

}
