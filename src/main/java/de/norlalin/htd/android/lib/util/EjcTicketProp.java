/*
 * Holds the properties of one ticket entry shown in a colorable list, in one of six parameter
 * layouts. Each constructor fixes paramType from 0 to 5 and fills the six-slot filter through
 * setFilter. The -1 goes into the slot whose index equals paramType; for example, the paramType 2
 * constructor leaves filter[2] at -1. Accessors tied to one layout log an error when read on
 * another layout, but they still return the stored field, so callers must check the layout
 * themselves.
 */
package de.norlalin.htd.android.lib.util;

import de.norlalin.htd.android.lib.pauswahl.adapter.ColorableListItem;

public class EjcTicketProp extends TicketProperty implements ColorableListItem {

	public int id;
	public String title = "";
	public String strMulti = "";
	/**
	 * Stays -1 until a constructor runs. Every constructor sets a value from 0 to 5, and the
	 * accessors that log errors compare against it.
	 */
	public int paramType = -1;
	public int nTarifspace = -1;
	/**
	 * Always six slots. setFilter writes all of them and filterParam reads only indices 0 to 5, so
	 * changing the length means updating both.
	 */
	public long filter[] = new long[6];
	public int fromToNeeded = 0;
	public int zoneNeeded = 0;
	public int routeNeeded = 0;
	/**
	 * Stays 2 unless the paramType 2 constructor overrides it.
	 */
	public int vfdItemCount = 2;
	public int use = 0;
	public String ortList = "";
	public String zoneList = "";
	public String urlTarifbestimmung = "";
	public String colorName = "";
	public String iconName = "";
	public String startUrl = null;
	public String destinationUrl = null;
	public String viaUrl = null;

	public EjcTicketProp(int _id, String _name, String _multi, int _tarifSpace, long ort, long startZone,
			long zoneZone, long alleZonen, long gesamtnetz, String _tarifbestUrl, String _iconName,
			String _iconColorName) {
		id = _id;
		title = _name;
		strMulti = _multi;
		paramType = 0;
		this.setFilter(-1L, ort, startZone, zoneZone, alleZonen, gesamtnetz);
		nTarifspace = _tarifSpace;
		urlTarifbestimmung = _tarifbestUrl;
		colorName = _iconColorName;
		iconName = _iconName;
	}

	public EjcTicketProp(int _id, String _name, long vtnr, long startZone, long zoneZone, long alleZonen, long gesamtnetz,
			int fromToNeeded, int zoneNeeded, int routeNeeded, int use, String ortList, String zoneList,
			String _iconName, String _iconColorName, String startUrl, String destinationUrl, String viaUrl) {
		title = _name;
		id = _id;
		this.ortList = ortList;
		this.zoneList = zoneList;
		paramType = 1;
		this.setFilter(vtnr, -1L, startZone, zoneZone, alleZonen, gesamtnetz);
		this.fromToNeeded = fromToNeeded;
		this.zoneNeeded = zoneNeeded;
		this.routeNeeded = routeNeeded;
		this.use = use;
		colorName = _iconColorName;
		iconName = _iconName;
		this.startUrl = startUrl;
		this.destinationUrl = destinationUrl;
		this.viaUrl = viaUrl;
	}

	public EjcTicketProp(int _id, String _name, long vtnr, long ort, long zoneZone, long alleZonen,
			long gesamtnetz, boolean fromToNeeded, int vfdNeeded, int vfdItems, String _iconName, String _iconColorName) {
		id = _id;
		title = _name;
		paramType = 2;
		this.vfdItemCount = vfdItems;
		this.setFilter(vtnr, ort, -1L, zoneZone, alleZonen, gesamtnetz);
		// Stored as 1 or 0, so canBuyMulti and isDefault can compare it with 1 the same way as for
		// the int-based layout.
		this.fromToNeeded = ((fromToNeeded) ? (1) : (0));
		// The VFD flag shares the zoneNeeded field, so needsVFD and needsZone read the same
		// storage.
		this.zoneNeeded = vfdNeeded;
		colorName = _iconColorName;
		iconName = _iconName;
	}

	public EjcTicketProp(int _id, String _name, String multi, long vtnr, long ort, long startZone, long zoneZone, long alleZonen,
			String _iconName, String _iconColorName) {
		id = _id;
		title = _name;
		paramType = 3;
		// Here slot 3 is -1, so zoneZone lands in slot 4 and alleZonen in slot 5. Every other
		// layout puts zoneZone in slot 3.
		this.setFilter(vtnr, ort, startZone, -1L, zoneZone, alleZonen);
		strMulti = multi;
		colorName = _iconColorName;
		iconName = _iconName;
	}

	public EjcTicketProp(int _id, String _name, boolean fromToNeeded, long vtnr, long ort, long startZone, long zoneZone, long alleZonen, String _iconName,
			String _iconColorName) {
		id = _id;
		title = _name;
		paramType = 4;
		this.setFilter(vtnr, ort, startZone, zoneZone, -1L, alleZonen);
		this.fromToNeeded = ((fromToNeeded) ? (1) : (0));
		colorName = _iconColorName;
		iconName = _iconName;
	}

	public EjcTicketProp(int _id, String _name, long vtnr, long ort, long startZone, long zoneZone, long alleZonen, String _iconName,
			String _iconColorName) {
		id = _id;
		title = _name;
		paramType = 5;
		this.setFilter(vtnr, ort, startZone, zoneZone, alleZonen, -1L);
		colorName = _iconColorName;
		iconName = _iconName;
	}

	/**
	 * For example, filterParam(3) returns filter[3], while 6 or -5 return -1. That is the same
	 * value a constructor writes into its unused slot, so callers cannot tell the two apart.
	 */
	public long filterParam(int filterName) {
		switch (filterName) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			return filter[filterName];
		default:
			return -1;
		}
	}

	public boolean canBuyMulti() {
		// This only logs; the result is still fromToNeeded == 1. Layouts 0, 3 and 5 never set
		// fromToNeeded, so for them the result is always false.
		if (paramType != 2)
			Logger.e("EjcTicketProp", "Falscher Parametertyp in canBuyMulti(): " + paramType);
		return (fromToNeeded == 1);
	}

	@Override
	public String getColorName() {
		return colorName;
	}

	public String getDestinationUrl() {
		return destinationUrl;
	}

	/**
	 * Returns the live array, so writes by the caller change this ticket's filter.
	 */
	public long[] getFilter() {
		return filter;
	}

	@Override
	public String getIconName() {
		return iconName;
	}

	public int getId() {
		return id;
	}

	public String getOrtList() {
		return ortList;
	}

	public String getStartUrl() {
		return startUrl;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getUrlTarifbestimmung() {
		return urlTarifbestimmung;
	}

	public int getUse() {
		if (paramType != 1)
			Logger.e("EjcTicketProp", "Falscher Parametertyp in getUse(): " + paramType);
		return use;
	}

	public int getVfdItemCount() {
		return vfdItemCount;
	}

	public String getViaUrl() {
		return viaUrl;
	}

	public String getZoneList() {
		return zoneList;
	}

	/**
	 * True only for the paramType 4 layout built with fromToNeeded true.
	 */
	public boolean isDefault() {
		return (paramType == 4 && fromToNeeded == 1);
	}

	public int needsFromTo() {
		if (paramType != 1)
			Logger.e("EjcTicketProp", "Falscher Parametertyp in needsFromTo(): " + paramType);
		return fromToNeeded;
	}

	public int needsRoute() {
		if (paramType != 1)
			Logger.e("EjcTicketProp", "Falscher Parametertyp in needsRoute(): " + paramType);
		return routeNeeded;
	}

	public int needsVFD() {
		if (paramType != 2)
			Logger.e("EjcTicketProp", "Falscher Parametertyp in needsVFD(): " + paramType);
		return zoneNeeded;
	}

	public int needsZone() {
		if (paramType != 1)
			Logger.e("EjcTicketProp", "Falscher Parametertyp in needsZone(): " + paramType);
		return zoneNeeded;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Declared final, so the constructors that call it cannot run a subclass override on a
	 * half-built object.
	 */
	public final void setFilter(long filter0, long filter1, long filter2, long filter3, long filter4, long filter5) {
		long[] filter = this.filter;
		filter[0] = filter0;
		filter[1] = filter1;
		filter[2] = filter2;
		filter[3] = filter3;
		filter[4] = filter4;
		filter[5] = filter5;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
