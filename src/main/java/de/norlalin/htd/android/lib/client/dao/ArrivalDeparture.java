/*
 * Holds one arrival or departure entry read from XML by Simple XML. Every element is optional, so
 * absent ones stay null or false. The date-time strings are kept raw, and the getters turn them
 * into Calendar values through XmlUtil on each call, giving the actual, scheduled, earlier-trip
 * and later-trip times.
 */
package de.norlalin.htd.android.lib.client.dao;

import de.norlalin.htd.android.lib.ausk.Fahrzeug;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.util.Calendar;

import org.simpleframework.xml.Element;

public class ArrivalDeparture {
	
	@Element(required=false)
	public String datumZeit;
	@Element(required=false)
	public String datumZeitSoll;
	@Element(required=false)
	public String haltestelleText;
	@Element(required=false)
	public Fahrzeug fahrzeug;
	@Element(required=false)
	public boolean istAbfahrt;
	@Element(required=false)
	public boolean istEchtzeitauskunft;
	@Element(required=false)
	public String datumZeitFruehereFahrt;
	@Element(required=false)
	public String datumZeitSpaetereFahrt;

	/**
	 * Reparses the string on every call; what a missing element yields depends on XmlUtil.
	 */
	public Calendar getDateTimeFrueher() {
		return XmlUtil.getCalendarByString(datumZeitFruehereFahrt);
	} // end of getDateTimeFrueher

	public Calendar getDateTimeLater() {
		return XmlUtil.getCalendarByString(datumZeitSpaetereFahrt);
	} // end of getDateTimeLater

	public Calendar getRealDateTime() {		
		return XmlUtil.getCalendarByString(datumZeit);
	} // end of getRealDateTime

	public Calendar getScheduledDateTime() {		
		return XmlUtil.getCalendarByString(datumZeitSoll);
	} // end of getScheduledDateTime

	public String getStationText() {
		return haltestelleText;
	} // end of getStationText

	public Vehicle getVehicle() {
		return fahrzeug;
	} // end of getVehicle

	public boolean isRealTime() {
		return istEchtzeitauskunft;
	} // end of isRealTime
	
} // end of ArrivalDeparture
