/*
 * Loads journey-planning settings into the inherited JourneyPreferences fields and writes them
 * back, either one setting at a time or all at once. Route type, interchange limit and walking
 * speed go through EjcGlobal. Default city, connection layout, mobility constraints and vehicle
 * types are written to the SharedPreferences from EjcGlobal.getSharedPreferences(). The two array
 * settings are stored as comma-joined "true"/"false" strings and converted by the two string
 * helpers. A constructor taking a Context must run before any save that touches m_prefs, because
 * the no-argument constructor leaves m_prefs null.
 */
package de.norlalin.htd.android.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.adapter.CommonDataServer;
import de.norlalin.htd.android.lib.client.dao.JourneyPreferences;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.NumberUtil;

public class JourneyPreferencesData extends JourneyPreferences {


    public Context m_Ctx;
    public SharedPreferences m_prefs;
    public SharedPreferences.Editor m_ed;

    /**
     * Splits on commas, trims each token and parses it, so only tokens equal to "true" ignoring
     * case become true. For example, "true, TRUE,x" gives [true, true, false]. An empty string
     * yields a single false entry, and a null string throws NullPointerException.
     */
    public boolean[] getBooleanArrayFromString(String sString) {

        String[] saMobEinschr = sString.split(",");
        boolean res[] = new boolean[saMobEinschr.length];

        for (int iCnt = 0; iCnt < saMobEinschr.length; iCnt++) {
            try {
                res[iCnt] = Boolean.parseBoolean(saMobEinschr[iCnt].trim());
            } catch (Exception e) {
                res[iCnt] = true;
            }
        }

        return res;
    }

    /**
     * Inverse of getBooleanArrayFromString: [true, false] becomes "true,false" with no trailing
     * comma, and an empty array becomes "".
     */
    public String getStringFromBooleanArray(boolean[] booleanArray) {
        String sResult = "";
        for (int iCnt = 0; iCnt < booleanArray.length; iCnt++) {
            sResult += booleanArray[iCnt] ? "true" : "false";
            if (iCnt != booleanArray.length - 1)
                sResult += ",";
        }
        return sResult;
    }

    public JourneyPreferencesData() {
        m_Ctx = null;
        m_prefs = null;
        m_ed = null;
    }

    public void saveRouteType() {
        EjcGlobal.setVbaSelectedRouteType(m_routeTyp);
    }

    public void saveMaxNumberOfInterchanges() {
        EjcGlobal.setVbaMaxUmstiege(m_maxUmstiege);
    }

    /**
     * The key is the active KVP from CommonDataServer, passed through NumberUtil.insertLeadingZero
     * with width 5, followed by "_DEFAULT_LOC". Each KVP therefore keeps its own default city, and
     * the Context constructor reads back the same key. commit writes synchronously.
     */
    public void saveDefaultCity() {
        m_ed = m_prefs.edit();
        m_ed.putString(NumberUtil.insertLeadingZero(CommonDataServer.getInstance().getActiveKVP(m_Ctx), 5) + "_DEFAULT_LOC", m_strDefTown);
        m_ed.commit();
    }

    public void saveConnectionLayoutType() {
        m_ed = m_prefs.edit();
        m_ed.putInt("_DEFAULT_VBA_LAYOUT", m_vbaLayout);
        m_ed.commit();
    }

    public void saveWalkingSpeed() {
        EjcGlobal.setVbaGenGeschwindigkeit(m_gehGehschw);
    }

    public void saveMobilityConstraints() {
        m_ed = m_prefs.edit();
        m_ed.putString("VBA_MOBILITAETSEINSCHR", getStringFromBooleanArray(m_bMobEinschr));
        m_ed.commit();
    }

    public void saveUseVehicleTypes() {
        m_ed = m_prefs.edit();
        m_ed.putString("VBA_SELECTED_VEHICLE_TYPE", getStringFromBooleanArray(m_bFzTyp));
        m_ed.commit();
    }
    /**
     * Rewrites only entry 9 of the stored vehicle-type list and keeps the other stored entries as
     * they are. Both the stored list and m_bFzTyp need at least ten entries. When nothing is
     * stored yet, the ten-entry default with only the last entry false is used.
     */
    public void saveTakeABike() {
        boolean[] arrBoolusedVehicles = this.getBooleanArrayFromString(m_prefs.getString("VBA_SELECTED_VEHICLE_TYPE", "true,true,true,true,true,true,true,true,true,false"));
        arrBoolusedVehicles[9] = m_bFzTyp[9];
        m_ed = m_prefs.edit();
        m_ed.putString("VBA_SELECTED_VEHICLE_TYPE", getStringFromBooleanArray(arrBoolusedVehicles));
        m_ed.commit();
    }

    /**
     * Takes its values from another JourneyPreferences, but still binds m_prefs so the save
     * methods can run.
     */
    public JourneyPreferencesData(Context ctx, JourneyPreferences data) {
        m_Ctx = null;
        m_prefs = null;
        m_ed = null;
        m_Ctx = ctx;
        m_prefs = EjcGlobal.getSharedPreferences();
        m_vbaLayout = data.getConnectionLayoutType();
        m_routeTyp = data.getRouteType();
        m_maxUmstiege = data.getMaxNumberOfInterchanges();
        m_gehGehschw = data.getWalkingSpeed();
        m_strDefTown = data.getDefaultCity();
        // The number of mobility constraints copied from data is the length of the stored list
        // (five entries by default), not a count taken from data.
        boolean[] arrBoolMobileConstraints = this.getBooleanArrayFromString(m_prefs.getString("VBA_MOBILITAETSEINSCHR", "false,false,false,false,false"));
        for (int iCnt = 0; iCnt < arrBoolMobileConstraints.length; iCnt++)
            setMobilityConstraint(iCnt, data.getMobilityConstraint(iCnt));
        m_bFzTyp = data.getUseVehicleTypeArray();
    }

    /**
     * Writes every setting except through the separate TAKE_A_BIKE path; saveUseVehicleTypes
     * already writes the whole vehicle-type array, including entry 9.
     */
    public void save() {

        saveRouteType();
        saveMaxNumberOfInterchanges();
        saveDefaultCity();
        saveConnectionLayoutType();
        saveWalkingSpeed();
        saveMobilityConstraints();
        saveUseVehicleTypes();

    }

    /**
     * Reads all settings from storage. The layout falls back to 1 and the city to "" when no entry
     * exists for the active KVP. The arrays fall back to five false constraints and to ten vehicle
     * types with only the last one false. The values 1, 5 and 2 are passed to the EjcGlobal
     * getters.
     */
    public JourneyPreferencesData(Context ctx) {
        m_Ctx = null;
        m_prefs = null;
        m_ed = null;
        m_Ctx = ctx;
        m_prefs = EjcGlobal.getSharedPreferences();
        int activeKVP = CommonDataServer.getInstance().getActiveKVP(m_Ctx);
        m_vbaLayout = m_prefs.getInt("_DEFAULT_VBA_LAYOUT", 1);
        m_routeTyp = EjcGlobal.getVbaSelectedRouteType(1);
        m_maxUmstiege = EjcGlobal.getVbaMaxUmstiege(5);
        m_gehGehschw = EjcGlobal.getVbaGenGeschwindigkeit(2);
        m_strDefTown = m_prefs.getString(NumberUtil.insertLeadingZero(activeKVP, 5) + "_DEFAULT_LOC", "");
        m_bMobEinschr = getBooleanArrayFromString(m_prefs.getString("VBA_MOBILITAETSEINSCHR", "false,false,false,false,false"));
        m_bFzTyp = getBooleanArrayFromString(m_prefs.getString("VBA_SELECTED_VEHICLE_TYPE", "true,true,true,true,true,true,true,true,true,false"));
    }

    /**
     * Saves only the setting chosen by type. ALL delegates to save(), and TAKE_A_BIKE is reachable
     * only through this switch.
     */
    public void save(PreferenceType type) {
        switch (type) {
            case ALL:
                save();
                break;
            case CONNECTIONS_LAYOUT:
                saveConnectionLayoutType();
                break;
            case DEFAULT_CITY:
                saveDefaultCity();
                break;
            case MOBILITY_CONSTRAINTS:
                saveMobilityConstraints();
                break;
            case ROUTE_TYPE:
                saveRouteType();
                break;
            case VEHICLE_TYPES_TO_USE:
                saveUseVehicleTypes();
                break;
            case WALKING_SPEED:
                saveWalkingSpeed();
                break;
            case TAKE_A_BIKE:
                saveTakeABike();
                break;
            case MAX_INTERCHANGES:
                saveMaxNumberOfInterchanges();
                break;
        }
    }

}
