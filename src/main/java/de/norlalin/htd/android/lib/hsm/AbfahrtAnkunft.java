/*
 * Holds a departure or arrival entry mapped from an <abfahrt> XML element; strict = false makes
 * Simple XML ignore unknown elements. Besides the empty constructor used for deserialization,
 * instances come from chaining Builder setters and calling build(), which copies each builder
 * value into the fields inherited from ArrivalDeparture.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.ausk.Fahrzeug;
import de.norlalin.htd.android.lib.client.dao.ArrivalDeparture;

import org.simpleframework.xml.Root;

@Root(name = "abfahrt", strict = false)
public class AbfahrtAnkunft extends ArrivalDeparture {

	public AbfahrtAnkunft() {
	}

	/**
	 * Copies the builder's values at call time, so changing the builder afterwards does not alter
	 * this object; the Fahrzeug is shared by reference. The static getters are called through the
	 * instance but simply read its fields.
	 */
	public AbfahrtAnkunft(Builder builder) {
		this.datumZeit = builder.getDatumZeit(builder);
		this.datumZeitSoll = builder.getDatumZeitSoll(builder);
		this.datumZeitFruehereFahrt = builder.getDatumZeitFruehereFahrt(builder);
		this.datumZeitSpaetereFahrt = builder.getDatumZeitSpaetereFahrt(builder);
		this.haltestelleText = builder.getHaltestelleText(builder);
		this.istEchtzeitauskunft = builder.getIstEchtzeitauskunft(builder);
		this.istAbfahrt = builder.getIstAbfahrt(builder);
		this.fahrzeug = builder.getFahrzeug(builder);
	}

	/**
	 * Its public fields can be set directly or through the chained setters; unset booleans stay
	 * false and unset references stay null.
	 */
	public static final class Builder {

		public String datumZeit;

		public String datumZeitSoll;

		public String datumZeitFruehereFahrt;

		public String datumZeitSpaetereFahrt;

		public String haltestelleText;

		@SuppressWarnings("CanBeFinal")
		public Fahrzeug fahrzeug;

		public boolean istEchtzeitauskunft;

		public boolean istAbfahrt;

		/**
		 * The static accessors take the builder explicitly and return one field each; the
		 * constructor reads through them.
		 */
		public static boolean getIstAbfahrt(final Builder param) {
			return param.istAbfahrt;
		}

		public static Fahrzeug getFahrzeug(final Builder param) {
			return param.fahrzeug;
		}

		public static boolean getIstEchtzeitauskunft(final Builder param) {
			return param.istEchtzeitauskunft;
		}

		public static String getHaltestelleText(final Builder param) {
			return param.haltestelleText;
		}

		public static String getDatumZeitSpaetereFahrt(final Builder param) {
			return param.datumZeitSpaetereFahrt;
		}

		public static String getDatumZeitFruehereFahrt(final Builder param) {
			return param.datumZeitFruehereFahrt;
		}

		public static String getDatumZeitSoll(final Builder param) {
			return param.datumZeitSoll;
		}

		public static String getDatumZeit(final Builder param) {
			return param.datumZeit;
		}

		/**
		 * Each setter overwrites its field and returns this for chaining, so calling one twice
		 * keeps the last value.
		 */
		public Builder istAbfahrt(final boolean param) {
			this.istAbfahrt = param;
			return this;
		}

		public Builder fahrzeug(final Fahrzeug param) {
			this.fahrzeug = param;
			return this;
		}

		public Builder istEchtzeitauskunft(final boolean param) {
			this.istEchtzeitauskunft = param;
			return this;
		}

		public Builder haltestelleText(final String param) {
			this.haltestelleText = param;
			return this;
		}

		public Builder datumZeitSpaetereFahrt(final String param) {
			this.datumZeitSpaetereFahrt = param;
			return this;
		}

		public Builder datumZeitFruehereFahrt(final String param) {
			this.datumZeitFruehereFahrt = param;
			return this;
		}

		public Builder datumZeitSoll(final String param) {
			this.datumZeitSoll = param;
			return this;
		}

		public Builder datumZeit(final String param) {
			this.datumZeit = param;
			return this;
		}

		/**
		 * Can be called repeatedly; each call creates a new, separate entry from the current
		 * values.
		 */
		public AbfahrtAnkunft build() {
			return new AbfahrtAnkunft(this);
		}
	}

}
