package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * klasse modelliert {xsd:element ref="koordinaten" minOccurs="0"/>: x is the longitude, y the
 * latitude, both as decimal text (e.g. "7.4653", "51.5136").
 */
@Root(name = "koordinaten", strict = false)
public class Koordinaten extends BaseObjectXml {

	@Element(name = "x", required = false)
	private String x;

	@Element(name = "y", required = false)
	private String y;

	// Konstruktor fuer Simple Xml Parser
	private Koordinaten() {
		super();
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}
}
