/*
 * Models a map point parsed from an XML element, with hand-written Java serialization for its
 * Android Location and a map icon picked through a bike-provider enum. getInstanceFromXML fills
 * every field or returns null. getIcon turns the provider key into a drawable.
 */
package de.norlalin.htd.android.lib.model;

import android.location.Location;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.w3c.dom.Element;

public class ServiceStation implements Serializable {

    /**
     * Transient because Location is not Serializable; writeObject and readObject keep only its
     * provider, latitude and longitude, so other Location data is lost in a round trip.
     */
    public transient Location location;
    public int numberOfFreeVehicles;
    public String description;
    public boolean isStation;
    public String operator;
    public String provider;
    public int id;

    /**
     * Writes a presence flag first, then provider, latitude and longitude; readObject must read
     * them in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(location != null);
        if (location != null) {
            out.writeObject(location.getProvider());
            out.writeDouble(location.getLatitude());
            out.writeDouble(location.getLongitude());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // When the flag is false, location stays null after deserialization.
        if (in.readBoolean()) {
            Location restored = new Location((String) in.readObject());
            restored.setLatitude(in.readDouble());
            restored.setLongitude(in.readDouble());
            location = restored;
        }
    }

    /**
     * For example, provider "nextbikeCologne" with 3 free vehicles gives the Cologne overlay, with
     * 0 it gives the no-bike overlay, and "foo" or a null provider gives ic_poi.
     */
    public int getIcon() {
        String stationString = getProvider();
        ServiceStation.BikeProvider provider =
                ServiceStation.BikeProvider.fromKey(stationString);
        if (provider != null) {
            if (getNumberOfFreeVehicles() > 0) {
                return provider.getIconRes();
            } else {
                return ServiceStation.BikeProvider.NEXTBIKE_NO_BIKE.getIconRes();
            }
        } else {
            return R.drawable.ic_poi;
        }
    }

    public enum BikeProvider {

        NEXTBIKE("nextbike", R.drawable.map_overlay_nextbike),
        NEXTBIKE_KOELN("nextbikeCologne", R.drawable.map_overlay_koelnrad),
        NEXTBIKE_NO_BIKE("nextbikeNoBike", R.drawable.map_overlay_no_bike);

        public String key;
        public int iconRes;

        BikeProvider(String key, int iconRes) {
            this.key = key;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getKey() {
            return key;
        }

        /**
         * Linear, case-sensitive exact match on key; a null or unknown key returns null because
         * equals(null) is false.
         */
        public static ServiceStation.BikeProvider fromKey(String key) {
            for (ServiceStation.BikeProvider provider : ServiceStation.BikeProvider.values()) {
                if ((provider.getKey().equals(key))) {
                    return provider;
                }
            }
            return null;
        }

        /**
         * Builds a new array on each call, holding the same three constants in declaration order.
         */
        public static ServiceStation.BikeProvider[] getAll() {
            return new ServiceStation.BikeProvider[]{NEXTBIKE, NEXTBIKE_KOELN, NEXTBIKE_NO_BIKE};
        }

    }


    /**
     * getElementsByTagName searches all descendants and only the first match is used. A missing
     * tag makes item(0) null, and a non-numeric id, count or coordinate throws
     * NumberFormatException; either way the exception is caught and null is returned.
     */
    public static ServiceStation getInstanceFromXML(Element xmlObject) {
        ServiceStation newServiceStation = new ServiceStation();
        try {
            newServiceStation.id = Integer.parseInt(xmlObject.getElementsByTagName("id").item(0).getTextContent());
            Element locationNode = (Element) xmlObject.getElementsByTagName("loc").item(0);
            Element gpsNode = (Element) locationNode.getElementsByTagName("gps").item(0);
            // The provider string "ServiceStation" only labels the Location and is what
            // writeObject saves and restores.
            Location location = new Location("ServiceStation");
            double latitude = Double.parseDouble(gpsNode.getElementsByTagName("lat").
                    item(0).getTextContent());
            double longitude = Double.parseDouble(gpsNode.getElementsByTagName("long").
                    item(0).getTextContent());
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            newServiceStation.location = location;
            newServiceStation.operator = xmlObject.getElementsByTagName("operator").item(0).getTextContent();
            newServiceStation.provider = xmlObject.getElementsByTagName("provider").item(0).getTextContent();
            newServiceStation.description = xmlObject.getElementsByTagName("description").item(0).getTextContent();
            newServiceStation.numberOfFreeVehicles =
                    Integer.parseInt(xmlObject.getElementsByTagName("numberOfFreeVehicles").item(0).getTextContent());
            // Only the exact text "true" counts; "True" or "1" give false.
            newServiceStation.isStation =
                    (xmlObject.getElementsByTagName("isStation").item(0).getTextContent().compareTo("true") == 0);
        } catch (Exception ex) {
            Logger.e("ServiceStation", "ServiceStation konnte nicht erstellt werden.", ex);
            newServiceStation = null;
        }
        return newServiceStation;
    }

    public int getNumberOfFreeVehicles() {
        return numberOfFreeVehicles;
    }

    public String getDescription() {
        return description;
    }

    public boolean isIsStation() {
        return isStation;
    }

    public String getOperator() {
        return operator;
    }

    public String getProvider() {
        return provider;
    }

    public Location getLocation() {
        return location;
    }

    public int getId() {
        return id;
    }

}
