package de.norlalin.htd.android.lib.client.dao;

import android.location.Location;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.produktParameter.Nr;
import de.norlalin.htd.android.lib.location.LocationXml;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.Calendar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a basic point data set.
 * 
 * If the point name starts with the city name, the city name is not displayed again.
 */
@Root (name="point", strict=false)
public class PointData extends BaseObjectXml {

	// Every element is optional, so any value missing from the XML keeps the initial value shown
	// here, e.g. typ stays UNKNOWN.
	@Element(name = "typ", required = false)
	public int typ = PointType.UNKNOWN;

	@Element(name = "id", required = false)
	public String extId = null;
	// id, isTime, usage and the calendar fields are not mapped to XML. They keep their defaults
	// unless set in code.
	public long id = -1;
	public Calendar isTime = null;
	@Element(name = "loc", required = false)
	public LocationXml loc = null;
	public int usage = PointUsage.UNKNOWN;
	public Calendar scheduledTime = null;
	public Calendar calIst = null;
	public Calendar calSoll = null;
	@Element(name = "ortText", required = false)
	public String ortText = null;
	@Element(name = "point", required = false)
	public String point = null;
	@Element(name = "nr", required = false)
	public Nr nrUniversal = null;
	@Element(name = "ipsConnectionId", required = false)
	public Boolean ipsConnectionId = null;
	
	@Element(name = "platform", required = false)
	public String platform = null;

	// The no-argument constructor lets the XML reader create an instance before it fills in the
	// fields.
	public PointData() {

	}

	/**
	 * Returns a defined icon for the passed point type
	 * @param pointType the numeric point type
	 * @return the icon resource id or 0 if not available
	 */
	public static int getIcon(@PointType final int pointType) {
		// Any value outside the listed cases gives 0, meaning no icon. UNKNOWN has its own icon
		// and does not give 0.
		int resId;
		switch (pointType) {
		case PointType.POI:
			resId = R.drawable.ic_poi;
			break;
		case PointType.HALTESTELLE:
			resId = R.drawable.ic_haltestelle;
			break;
		case PointType.ADRESSE:
			resId = R.drawable.ic_adresse;
			break;
		case PointType.ORT:
			resId = R.drawable.ic_ort;
			break;
		case PointType.GPS:
			resId = R.drawable.ic_orten;
			break;
		case PointType.ANY:
			resId = R.drawable.ic_any;
			break;
		case PointType.UNKNOWN:
			resId = R.drawable.ic_eintrag;
			break;
		default:
			resId = 0;
			break;
		}
		return resId;
	}

	/**
	 * Convert from tag name to type
	 * @param tagName the tag name
	 * @return the corresponding type id
	 */
	public static int getTypByTagName(final String tagName) {
		// Matching is by prefix and tagName must not be null. Only HALTESTELLE, ADRESSE, POI or
		// UNKNOWN can be returned.
		int typ = PointType.UNKNOWN;
		if (tagName.startsWith("haltestelle") || tagName.startsWith("hst")) {
			typ = PointType.HALTESTELLE;
		} else if (tagName.startsWith("adresse")) {
			typ = PointType.ADRESSE;
		} else if (tagName.startsWith("poi")) {
			typ = PointType.POI;
		}
		return typ;
	}

	// nrUniversal is always created here, even for a null nummer. The location is wrapped in a
	// LocationXml so it can be written as XML.
	public PointData(final String ortText, final String point, final Location loc, final long id, @PointType final int typ, final String nummer, final String pointExtId, @PointUsage final int usage) {
		super();
		this.ortText = ortText;
		this.point = point;
		this.typ = typ;
		this.nrUniversal = new Nr(nummer);
		this.extId = pointExtId;
		this.usage = usage;
		this.id = id;
		this.isTime = null;
		if (loc != null) {
			this.loc = new LocationXml(loc);
		} else {
			this.loc = null;
		}
	}

	/**
	 * Returns the city (if not null) or empty string
	 * @return the city
	 */
	public String getCity() {
		return (TextUtil.isEmpty(this.ortText) ? "" : this.ortText);
	}

	/**
	 * Returns the external id of this point
	 * @return the external id
	 */
	public String getExtId() {
		return this.extId;
	}

	public long getId() {
		return this.id;
	}

	// A missing value counts as false.
	public boolean getIpsConnectionId() {
		return this.ipsConnectionId == null ? false : this.ipsConnectionId;
	}

	/**
	 * Returns the point location
	 * @return the point location
	 */
	public Location getLocation() {
		return this.loc;
	}

	/**
	 * Returns the platform of that point
	 * @return Name of the platform or null if not available
	 */
	public String getPlatform() {
		return this.platform;
	}

	/**
	 * Returns the point (if not null) or empty string
	 * @return the point
	 */
	public String getPoint() {
		return (TextUtil.isEmpty(this.point) ? "" : this.point);
	}

	/**
	 * Returns the usage type for this point.
	 * 
	 * @return the usage type (0=unknown, 1=purchase, 2=information)
	 */
	@PointUsage
	public int getPointUsage() {
		return this.usage;
	}

	/**
	 * Returns the tariff assignment
	 * @return the tariff assignment (empty string if not available)
	 */
	public String getTariffAssignment() {
		// Returns "" only when nrUniversal is null. That cannot happen after the full constructor.
		return (this.nrUniversal == null ? "" : String.valueOf(this.nrUniversal.getUniversalTyp()));
	}

	/**
	 * Returns the data type of this point
	 * @return the type (0=unknown, 1=address, 2=POI, 3=GPS, 4=station, 5=city)
	 */
	@PointType
	public int getType() {
		return this.typ;
	}

	// Always true for a plain point.
	public boolean isValidForConnectionRequest() {
		return true;
	}

	/**
	 * Sets the city
	 * @param city
	 *        the city value
	 */
	public void setCity(final String city) {
		this.ortText = city;
	}

	public void setIpsConnectionId(final Boolean ipsConnectionId) {
		this.ipsConnectionId = ipsConnectionId;
	}

	// Stores a LocationXml wrapper rather than the passed object. null clears the location.
	public void setLocation(final Location loc) {
		this.loc = (loc == null ? null : new LocationXml(loc));
	}

	/**
	 * Sets the point
	 * @param point
	 *        the point value
	 */
	public void setPoint(final String point) {
		this.point = point;
	}

	/**
	 * Sets the point usage
	 * @param pointUsage
	 *        the point usage constant value (e.g. PointUsage.PURCHASE)
	 */
	public void setPointUsage(final int pointUsage) {
		this.usage = pointUsage;
	}

	/**
	 * Sets the point type.
	 * @param type
	 *        the point type constant value (e.g. PointType.POI)
	 */
	public void setType(final int type) {
		// The value is not checked against PointType.
		this.typ = type;
	}

	// The point counts as empty only when it has no location and both the city and point text are
	// null or empty.
	public boolean isEmpty() {
		boolean result = (loc == null) ? true : false;
		if (ortText != null && ortText.length() != 0) {
			result = false;
		}
		if (point != null && point.length() != 0) {
			result = false;
		}
		return result;
	}

	// Both point and ortText must be non-null. City "Hamburg" with point "Hbf" gives "Hamburg
	// Hbf". Point "Hamburg Hbf" is returned unchanged. An empty city always yields the point
	// alone.
	public String getPointText() {
		String msg = "";
		if (!point.startsWith(this.ortText)) {
			msg = ortText + " " + point;
		} else {
			msg = point;
		}
		return msg;
	}
}
