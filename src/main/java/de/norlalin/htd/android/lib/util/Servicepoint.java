/*
 * Holds a service point's name, type, location, address, stop, opening hours, service offerings
 * and lines, and carries them across Android component or process boundaries as a Parcelable.
 * writeToParcel writes the fields in a fixed order and CREATOR reads them back in exactly that
 * order before calling the constructor, whose argument order differs: typ is the second argument
 * but the last value in the parcel. The constructor assigns every field through its setter, and
 * the setters store arrays and the Location by reference.
 */
package de.norlalin.htd.android.lib.util;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class Servicepoint implements Parcelable {

    /**
     * Rebuilds an instance from a parcel; each read must match the write at the same position in
     * writeToParcel, since a parcel carries no field names and a shifted read would mix up values.
     */
    public static final Parcelable.Creator<Servicepoint> CREATOR = new Parcelable.Creator<Servicepoint>() {

        public Servicepoint createFromParcel(Parcel in) {
            String v_serviceName = in.readString();
            // Uses Location's class loader so the platform class can be found when unparcelling; a
            // null location written by writeParcelable reads back as null.
            Location v_location = in.readParcelable(Location.class.getClassLoader());
            String v_adresse = in.readString();
            String v_haltestelle00 = in.readString();
            // Null arrays written by writeStringArray come back as null, so both arrays keep their
            // null state across a parcel.
            String[] v_oeffnungszeiten = in.createStringArray();
            String[] v_leistungsangebot = in.createStringArray();
            String v_linien = in.readString();
            int v_typ = in.readInt();

            // typ is read last but passed second, following the constructor's parameter order
            // rather than the parcel order.
            return new Servicepoint(v_serviceName, v_typ, v_location, v_adresse, v_haltestelle00, v_oeffnungszeiten,
                    v_leistungsangebot, v_linien);
        }

        public Servicepoint[] newArray(int size) {
            return new Servicepoint[size];
        }
    };

    public String name = ""; //$NON-NLS-1$
    public Location location;
    public String adresse = ""; //$NON-NLS-1$
    public String haltestelle = ""; //$NON-NLS-1$
    public String[] oeffnungszeiten = null;
    public String[] leistungsangebot = null;
    public String linien = ""; //$NON-NLS-1$
    public int typ;

    public Servicepoint(String aName, int aTyp, Location aLocation, String aAdresse, String aHaltestelle,
            String[] aOeffnungszeiten, String[] aLeistungsangebot, String aLinien) {
        setName(aName);
        setTyp(aTyp);
        setLocation(aLocation);
        setAdresse(aAdresse);
        setHaltestelle(aHaltestelle);
        setOeffnungszeiten(aOeffnungszeiten);
        setLeistungsangebot(aLeistungsangebot);
        setLinien(aLinien);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * @return the adresse
     */
    public String getAdresse() {
        return adresse;
    }

    /**
     * @return the haltestelle
     */
    public String getHaltestelle() {
        return haltestelle;
    }

    /**
     * @return the leistungsangebot
     */
    public String[] getLeistungsangebot() {
        return leistungsangebot;
    }

    /**
     * @return the linien
     */
    public String getLinien() {
        return linien;
    }

    /**
     * @return the location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the oeffnungszeiten
     */
    public String[] getOeffnungszeiten() {
        return oeffnungszeiten;
    }

    /**
     * @return the typ
     */
    public int getTyp() {
        return typ;
    }

    /**
     * @param madresse
     *            the adresse to set
     */
    public void setAdresse(String madresse) {
        adresse = madresse;
    }

    /**
     * @param mhaltestelle
     *            the haltestelle to set
     */
    public void setHaltestelle(String mhaltestelle) {
        haltestelle = mhaltestelle;
    }

    /**
     * @param mleistungsangebot
     *            the leistungsangebot to set
     */
    public void setLeistungsangebot(String[] mleistungsangebot) {
        leistungsangebot = mleistungsangebot;
    }

    /**
     * @param mlinien
     *            the linien to set
     */
    public void setLinien(String mlinien) {
        linien = mlinien;
    }

    /**
     * @param mlocation
     *            the location to set
     */
    public void setLocation(Location mlocation) {
        location = mlocation;
    }

    /**
     * @param mname
     *            the name to set
     */
    public void setName(String mname) {
        name = mname;
    }

    /**
     * @param moeffnungszeiten
     *            the oeffnungszeiten to set
     */
    public void setOeffnungszeiten(String[] moeffnungszeiten) {
        oeffnungszeiten = moeffnungszeiten;
    }

    /**
     * @param mtyp
     *            the typ to set
     */
    public void setTyp(int mtyp) {
        typ = mtyp;
    }

    /**
     * The write order defines the parcel layout that createFromParcel relies on; a new field needs
     * its matching read at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(location, flags);
        dest.writeString(adresse);
        dest.writeString(haltestelle);
        dest.writeStringArray(oeffnungszeiten);
        dest.writeStringArray(leistungsangebot);
        dest.writeString(linien);
        dest.writeInt(typ);
    }

}
