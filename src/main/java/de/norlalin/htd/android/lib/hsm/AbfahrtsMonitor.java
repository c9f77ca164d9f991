/*
 * Holds a departure board read from an <abfahrtsmonitor> element: an optional start point, the
 * <abfahrt> entries placed directly under the root, and an optional disturbance message. Every
 * element is optional, so a missing one leaves its field null. Objects come either from XML
 * through the empty constructor or from Builder.build(), and are read through getters.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "abfahrtsmonitor", strict = false)
public class AbfahrtsMonitor extends BaseObjectXml {

	@Element(name = "start", required = false)
	private AuskunftPoint start;

	/**
	 * inline = true means the entries sit directly under the root with no wrapping list element.
	 */
	@ElementList(name = "abfahrt", entry = "abfahrt", inline = true, required = false)
	private List<AbfahrtAnkunft> abfahrt;

	@Element(name = "disturbanceMessage", required = false)
	private String disturbanceMessage;

	public AbfahrtsMonitor() {
	}

	/**
	 * getAbfahrt returns a raw List, so this assignment is unchecked and element types are not
	 * verified.
	 */
	private AbfahrtsMonitor(Builder builder) {
		this.start = builder.getStart(builder);
		this.abfahrt = builder.getAbfahrt(builder);
		this.disturbanceMessage = builder.getDisturbanceMessage(builder);
	}

	/**
	 * Returns the stored list itself, so changes to it show up in this object; null when no
	 * <abfahrt> was present.
	 */
	public List<AbfahrtAnkunft> getAbfahrt() {
		return abfahrt;
	}

	public String getDisturbanceMessage() {
		return disturbanceMessage;
	}

	public AuskunftPoint getStart() {
		return start;
	}

	public static final class Builder {

		public AuskunftPoint start;

		public List<AbfahrtAnkunft> abfahrt;

		public String disturbanceMessage;

		public static AuskunftPoint getStart(final Builder param) {
			return param.start;
		}

		public static List getAbfahrt(final Builder param) {
			return param.abfahrt;
		}

		public static String getDisturbanceMessage(final Builder param) {
			return param.disturbanceMessage;
		}

		public Builder start(final AuskunftPoint param) {
			this.start = param;
			return this;
		}

		/**
		 * Stores the list reference without copying it.
		 */
		public Builder abfahrt(final List<AbfahrtAnkunft> param) {
			this.abfahrt = param;
			return this;
		}

		public Builder disturbanceMessage(final String param) {
			this.disturbanceMessage = param;
			return this;
		}

		public AbfahrtsMonitor build() {
			return new AbfahrtsMonitor(this);
		}

	}
}
