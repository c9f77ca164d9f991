/*
 * Holds the user's journey search preferences: mobility constraints and vehicle types as boolean
 * arrays, plus route type, walking speed, interchange limit, layout and default town.
 * getPositionOfVehicleType translates vehicle IDs into array slots 0 to 8, and the bike choice
 * lives in slot 9 of the same vehicle array. Both arrays start null and must be assigned before
 * any accessor that indexes them is called.
 */
package de.norlalin.htd.android.lib.client.dao;

public class JourneyPreferences {

	public enum PreferenceType {
		MOBILITY_CONSTRAINTS,
		DEFAULT_CITY,
		ROUTE_TYPE,
		VEHICLE_TYPES_TO_USE,
		CONNECTIONS_LAYOUT,
		WALKING_SPEED,
		TAKE_A_BIKE,
		MAX_INTERCHANGES,
		ALL;

		public static PreferenceType[] getAllPreferenceTypes() {
			return new PreferenceType[] {
					MOBILITY_CONSTRAINTS,
					DEFAULT_CITY,
					ROUTE_TYPE,
					VEHICLE_TYPES_TO_USE,
					CONNECTIONS_LAYOUT,
					WALKING_SPEED,
					TAKE_A_BIKE,
					MAX_INTERCHANGES,
					ALL
			};
		}
	}

	/**
	 * Indexed by the MOBILITY_CONSTRAINT constants 0 to 4, matching the five entries of
	 * DEFAULT_MOB_RESTR.
	 */
	public boolean[] m_bMobEinschr = null;
	public String m_strDefTown = "";
	/**
	 * The defaults match VBA_ROUTE_TYPE_FAST, VBA_WALK_NORMAL and VBA_LAYOUT_CLASSIC, with at most
	 * five interchanges.
	 */
	public int m_routeTyp = 1;
	public int m_gehGehschw = 2;
	public int m_maxUmstiege = 5;
	public int m_vbaLayout = 1;

	public static final int MOBILITY_CONSTRAINT_NO_STEPS = 0;
	public static final int MOBILITY_CONSTRAINT_SMALL_STEPS = 1;
	public static final int MOBILITY_CONSTRAINT_NO_STAIRS = 2;
	public static final int MOBILITY_CONSTRAINT_NO_ESCALATORS = 3;
	public static final int MOBILITY_CONSTRAINT_LOW_FLOOR_VEHICLES_ONLY = 4;
	/**
	 * A slot index in m_bFzTyp, not a vehicle ID; TAKE_A_BIKE - 1 is slot 8.
	 */
	public static final int TAKE_A_BIKE = 9;


	public static final int VBA_WALK_VERY_SLOW = 0;
	public static final int VBA_WALK_SLOW = 1;
	public static final int VBA_WALK_NORMAL = 2;
	public static final int VBA_WALK_FAST = 3;


	public static final int VBA_ROUTE_TYPE_FAST = 1;
	public static final int VBA_ROUTE_TYPE_SHORT = 2;
	public static final int VBA_ROUTE_TYPE_MIN_INTERCHANGES = 3;

	public static final int VBA_LAYOUT_CLASSIC = 1;
	public static final int VBA_LAYOUT_PEARLS = 2;

	public static final String DEFAULT_MOB_RESTR = "false,false,false,false,false"; 

	/**
	 * Ten entries, one per m_bFzTyp slot: the nine mapped vehicle types default to true and the
	 * bike slot 9 defaults to false.
	 */
	public static final String DEFAULT_FZ_TYPES  = "true,true,true,true,true,true,true,true,true,false";

	@SuppressWarnings("unused")
	private static final int INTERCITYZUG = 1;
	@SuppressWarnings("unused")
	private static final int REGIONALZUG = 2;
	@SuppressWarnings("unused")
	private static final int SCHNELLZUG = 3;
	@SuppressWarnings("unused")
	private static final int BUS = 4;
	@SuppressWarnings("unused")
	private static final int STRASSENBAHN = 10;
	@SuppressWarnings("unused")
	private static final int TRAM = 11;
	@SuppressWarnings("unused")
	private static final int SCHIFF = 19;
	@SuppressWarnings("unused")
	private static final int ANRUFSAMMELTAXI = 50;
	@SuppressWarnings("unused")
	private static final int NOTHING_SELECTED_VEHICLE_TYPE = 51;

	/**
	 * Slots 0 to 8 follow the order of getPositionOfVehicleType; slot 9 is the bike flag.
	 */
	public boolean[] m_bFzTyp = null;

	/**
	 * Welche Fahrzeuge sollen genutzt werden?
	 * 
	 * @param vehicleID Id des Fahrzeugs
	 */
	public boolean getUseVehicleType(int vehicleID) {

		// Example: ID 10 maps to slot 4, while an unmapped ID such as 7 yields -1, so the method
		// returns slot 8 instead.
		int nID = getPositionOfVehicleType(vehicleID);
		if (nID >= 0 && nID < m_bFzTyp.length)	return m_bFzTyp[nID];
		return m_bFzTyp[TAKE_A_BIKE - 1]; // unknown vehicle type: fall back to the last vehicle entry
	} // end of getUseVehicleType

	/**
	 * Nutzung des Fahrzeugs mit Id vehicleID setzen
	 * 
	 * @param vehicleID
	 * @param value
	 */
	public void setUseVehicleType(int vehicleID, boolean value) {

		// vehicleID must be one of the nine mapped IDs, because an unmapped ID gives -1 and the
		// write throws ArrayIndexOutOfBoundsException.
		int position = getPositionOfVehicleType(vehicleID);
		m_bFzTyp[position] = value;
	} // end of setUseVehicleType
	
	public int getConnectionLayoutType(){
		return m_vbaLayout;
	}
	
	public String getDefaultCity(){
		return m_strDefTown;
	}
	
	public int getMaxNumberOfInterchanges(){
		return m_maxUmstiege;
	}
	
	public boolean getMobilityConstraint(int nIndex) {
			// nIndex is expected to lie in 0 to 4, the MOBILITY_CONSTRAINT range.
			return m_bMobEinschr[nIndex];
		} // end of getMobilityConstraint
	
	/**
	 * Returns the m_bFzTyp slot for a vehicle ID, for example 19 gives 6 and 50 gives 7, or -1 for
	 * any ID not listed.
	 */
	public int getPositionOfVehicleType(int vehicleID) {

		int position = -1;
		switch (vehicleID) {
		case INTERCITYZUG:
			position = 0;
			break;

		case REGIONALZUG:
			position = 1;
			break;

		case SCHNELLZUG:
			position = 2;
			break;

		case BUS:
			position = 3;
			break;

		case STRASSENBAHN:
			position = 4;
			break;

		case TRAM:
			position = 5;
			break;

		case SCHIFF:
			position = 6;
			break;
			
		case ANRUFSAMMELTAXI:
			position = 7;
			break;
			
		case NOTHING_SELECTED_VEHICLE_TYPE:
			position = 8;
			break;
		}
		return position;
	} // end of getPositionOfVehicleType
	
	public int getRouteType(){
	
		return m_routeTyp;
	}
	
	
	public boolean getTakeABike(){
		return m_bFzTyp[TAKE_A_BIKE];
	}
	
	public boolean[] getUseVehicleTypeArray(){
		// Returns the array itself, so changes made through it alter these preferences.
		return m_bFzTyp;
	}
	
	public int getWalkingSpeed(){
		return m_gehGehschw;
	}
	
	public void setConnectionLayoutType(int type) {
		m_vbaLayout = type;
	} // end of setConnectionLayoutType
	
	public void setDefaultCity(String city){
		m_strDefTown = city;
	}
	
	public void setMaxNumberOfInterchanges(int interchanges){
		m_maxUmstiege = interchanges;
	}
	
	public void setMobilityConstraint(int nIndex, boolean restricted) {
		m_bMobEinschr[nIndex] = restricted;
	} // end of setMobilityConstraint
	
	public void setRouteType(int routeType){
		m_routeTyp = routeType;
	}
		
	public void setTakeABike(boolean takeABike){
		m_bFzTyp[TAKE_A_BIKE] = takeABike;
	}
	
	public void setWalkingSpeed(int walkingSpeed){
		m_gehGehschw = walkingSpeed;
	}
}
