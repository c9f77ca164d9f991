package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * klasse modelliert {xsd:element ref="ort" minOccurs="0"/>
 */
@Root(name = "ort", strict = false)
public class Ort extends BaseObjectXml {

	// {xsd:element ref="ortText" minOccurs="0"/> <br>

	@Element(name = "ortText", required = false)
	private String ortText;

	// {xsd:element ref="haltestelleText" minOccurs="0"/> <br>

	@Element(name = "haltestelleText", required = false)
	private String haltestelleText;

	// {xsd:element ref="haltestelleId" minOccurs="0"/> <br>

	@Element(name = "haltestelleId", required = false)
	private long haltestelleId;

	// {xsd:element ref="koordinaten" minOccurs="0"/> <br>

	@Element(name = "koordinaten", required = false)
	private Koordinaten koordinaten;

	/**
	 * Optional child element. It stays null when absent.
	 */
	@Element(name = "item", required = false)
	private AuskunftItem item;

	// Konstruktor fuer Simple Xml Parser
	private Ort() {
		// Simple XML uses this constructor. Unknown elements are ignored because strict is false.
		// A missing haltestelleId stays 0, and missing objects stay null.
		super();
	}

	/**
	 * Copies all five builder fields. An unset haltestelleId arrives as 0, and unset strings and
	 * objects arrive as null.
	 */
	private Ort(Builder builder) {
		super();

		ortText = Builder.getOrtText(builder);
		haltestelleText = Builder.getHaltestelleText(builder);
		haltestelleId = Builder.getHaltestelleId(builder);
		koordinaten = Builder.getKoordinaten(builder);
		item = Builder.getItem(builder);
	}

	public static final class Builder {

		// Instanzvariablen delegieren
		private String ortText;

		private String haltestelleText;
		/**
		 * A primitive, so "not set" and an id of 0 cannot be told apart.
		 */
		private long haltestelleId;
		private Koordinaten koordinaten;
		private AuskunftItem item;

		/**
		 * Delegation von:
		 * 
		 * private String ortText
		 */
		public static String getOrtText(Builder data) {
			return data.ortText;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder ortText(String ortText) {
			this.ortText = ortText;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private String haltestelleText
		 */
		public static String getHaltestelleText(Builder data) {
			return data.haltestelleText;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder haltestelleText(String haltestelleText) {
			this.haltestelleText = haltestelleText;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private long haltestelleId
		 */
		public static long getHaltestelleId(Builder data) {
			return data.haltestelleId;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder haltestelleId(long haltestelleId) {
			this.haltestelleId = haltestelleId;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private Koordinaten koordinaten
		 */
		public static Koordinaten getKoordinaten(Builder data) {
			return data.koordinaten;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder koordinaten(Koordinaten koordinaten) {
			this.koordinaten = koordinaten;
			return this;
		}

		/**
		 * Delegation von:
		 * 
		 * private AuskunftItem item
		 */
		public static AuskunftItem getItem(Builder data) {
			return data.item;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder item(AuskunftItem item) {
			this.item = item;
			return this;
		}

		/**
		 * Each call creates a new Ort. The Koordinaten and AuskunftItem references are shared with
		 * the builder.
		 */
		public Ort build() {
			return new Ort(this);
		}
	}

}
