/*
 * Maps an Android Location to and from a "loc" XML element with optional lat, long and alt
 * children, and ignores unknown elements because strict is false. Each value lives twice, in a
 * private annotated field and in the inherited Location state. Deserialisation fills the fields
 * and commit() copies them up, while the copy constructor and the Builder set both copies.
 */
package de.norlalin.htd.android.lib.location;

import android.location.Location;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "loc", strict = false)
@Keep
public class LocationXml extends Location {

    /**
     * Simple XML fills these private fields. The inherited Location getters read superclass state,
     * which the copy constructor, the Builder and commit() after deserialisation also set.
     */
    @Element(name = "lat", required = false)
    private double latitude = 0;
    @Element(name = "long", required = false)
    private double longitude = 0;
    @Element(name = "alt", required = false)
    private double altitude = 0;

    public LocationXml() {
        super("favorit");
    }

    public LocationXml(String s) {
        super(s);
    }

    @Commit
    private void commit() {
        // An element missing from the XML leaves its field at 0, so XML with only lat 51.2 gives a
        // longitude and altitude of 0.0.
        super.setLatitude(latitude);
        super.setLongitude(longitude);
        super.setAltitude(altitude);
    }

    public LocationXml(Location l) {
        super(l);
        this.latitude = l.getLatitude();
        this.longitude = l.getLongitude();
        this.altitude = l.getAltitude();
    }
    //#region Builder
    private LocationXml(@NonNull Builder builder) {
        super("favorit");
        super.setLatitude(builder.latitude);
        this.latitude = builder.latitude;
        super.setLongitude(builder.longitude);
        this.longitude = builder.longitude;
        super.setAltitude(builder.altitude);
        this.altitude = builder.altitude;
    }

    /**
     * Delegates to XmlUtil. Inherited setters called after construction change only the superclass
     * values, not the annotated fields, so the two copies can diverge.
     */
    @Override
    public String toString() {
        return XmlUtil.getStringFromObject(this);
    }

    /**
     * Unset coordinates stay 0.0, and build() sets both copies of each value.
     */
    public final static class Builder {
        public double latitude;
        public double longitude;
        public double altitude;

        public Builder latitude(double lat) {
            this.latitude = lat;
            return this;
        }

        public Builder longitude(double _long) {
            this.longitude = _long;
            return this;
        }

        public Builder altitude(double alt) {
            this.altitude = alt;
            return this;
        }

        public LocationXml build() {
            return new LocationXml(this);
        }

    }
    //#endregion
}
