/*
 * Holds a stop item mapped from an <item> element with stop text, stop id and coordinates; strict
 * = false skips unknown child elements. It offers no setters and is created either by XML
 * deserialization through the private constructor or by Builder.build().
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public final class AuskunftItem extends BaseObjectXml {

	// Default constructor necessary for simple xml
	private AuskunftItem() {
	}

	/**
	 * Copies the three builder values; the Koordinaten object is shared, not copied.
	 */
	private AuskunftItem(Builder builder) {
		this.haltestelleText = builder.getHaltestelleText(builder);
		this.haltestelleId = builder.getHaltestelleId(builder);
		this.koordinaten = builder.getKoordinaten(builder);
	}

	@Element(name = "haltestelleText", required = false)
	private String haltestelleText;

	/**
	 * A primitive, so a missing element leaves 0 rather than null.
	 */
	@Element(name = "haltestelleId", required = false)
	private long haltestelleId;

	@Element(name = "koordinaten", required = false)
	private Koordinaten koordinaten;

	public static final class Builder {

		public String haltestelleText;

		public long haltestelleId;

		public Koordinaten koordinaten;

		public static Koordinaten getKoordinaten(final Builder param) {
			return param.koordinaten;
		}

		public static long getHaltestelleId(final Builder param) {
			return param.haltestelleId;
		}

		public static String getHaltestelleText(final Builder param) {
			return param.haltestelleText;
		}

		public Builder koordinaten(final Koordinaten param) {
			this.koordinaten = param;
			return this;
		}

		public Builder haltestelleId(final long param) {
			this.haltestelleId = param;
			return this;
		}

		public Builder haltestelleText(final String param) {
			this.haltestelleText = param;
			return this;
		}

		/**
		 * Each call yields a new item from the builder's current values.
		 */
		public AuskunftItem build() {
			return new AuskunftItem(this);
		}
	}

}
