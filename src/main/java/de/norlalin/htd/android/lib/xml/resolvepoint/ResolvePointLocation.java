/*
 * Maps the "loc" element, which holds an optional GPS location and an optional integer
 * destination. strict is left at the Simple XML default here, unlike the enclosing root classes,
 * so unexpected children under loc are rejected during parsing.
 */
package de.norlalin.htd.android.lib.xml.resolvepoint;

import de.norlalin.htd.android.lib.location.LocationXml;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "loc")
public class ResolvePointLocation extends BaseObjectXml {
    @Element(name = "gps", required = false)
    private LocationXml location;
    @Element(name = "destination", required = false)
    private Integer destination;

    private ResolvePointLocation() {
    }

    /**
     * The Builder's location() setter stores into its gps field, which ends up here and is
     * returned by getGps().
     */
    private ResolvePointLocation(Builder builder) {
        super();
        location = builder.gps;
        destination = builder.destination;
    }

    public Integer getDestination() {
        return destination;
    }

    public LocationXml getGps() {
        return location;
    }

    public static final class Builder {
        private Integer destination;
        private LocationXml gps;

        public Builder() {
        }

        public ResolvePointLocation build() {
            return new ResolvePointLocation(this);
        }

        public Builder destination(Integer val) {
            destination = val;
            return this;
        }

        public Builder location(LocationXml val) {
            gps = val;
            return this;
        }
    }
}
