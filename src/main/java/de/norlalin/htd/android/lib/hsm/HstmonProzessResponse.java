package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * klasse modelliert {xsd:element ref="hstmonProzessResponse" minOccurs="0"/>
 */
@Root(name = "hstmonProzessResponse", strict = false)
public class HstmonProzessResponse extends BaseObjectXml {

	// {xsd:element ref="abfahrtsmonitor" minOccurs="0"/> <br>

	@Element(name = "abfahrtsmonitor", required = false)
	private AbfahrtsMonitor abfahrtsmonitor;

	// Konstruktor fuer Simple Xml Parser
	private HstmonProzessResponse() {
		// Simple XML uses this constructor. Because strict is false, unknown child elements are
		// ignored.
		super();
	}

	/**
	 * Getter fuer private Instanzvariable
	 */
	public AbfahrtsMonitor getAbfahrtsmonitor() {
		// Null when the response has no abfahrtsmonitor element, or when the builder never set it.
		return this.abfahrtsmonitor;
	}

	private HstmonProzessResponse(Builder builder) {
		super();

		abfahrtsmonitor = Builder.getAbfahrtsmonitor(builder);
	}

	public static final class Builder {

		// Instanzvariablen delegieren
		private AbfahrtsMonitor abfahrtsmonitor;

		/**
		 * Delegation von:
		 * 
		 * private AbfahrtsMonitor
		 */
		public static AbfahrtsMonitor getAbfahrtsmonitor(Builder data) {
			// Static so the private constructor can read the builder field.
			return data.abfahrtsmonitor;
		}

		/**
		 * setter mit method-chaining
		 */
		public Builder abfahrtsmonitor(AbfahrtsMonitor abfahrtsmonitor) {
			this.abfahrtsmonitor = abfahrtsmonitor;
			return this;
		}

		public HstmonProzessResponse build() {
			// Each call creates a new response that shares the same AbfahrtsMonitor reference.
			return new HstmonProzessResponse(this);
		}
	}

}
