/*
 * Builds a listOrganisations request that carries an optional GPS location and an optional search
 * string. Builder collects both values, and build passes them to the private constructor through
 * the public setters. Because those setters stay public, a built request can still be changed
 * afterwards. Both elements are optional, so either may be left unset.
 */
package de.norlalin.htd.android.lib.xml.region;

import de.norlalin.htd.android.lib.location.LocationXml;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "listOrganisations", strict = false)
public class RequestListOrganisations extends BaseObjectXml {

    @Element(required = false, name = "gps")
    private LocationXml gps;
    @Element(required = false, name = "search")
    private String search;

    /**
     * Needed so the XML reader can create instances without Builder.
     */
    private RequestListOrganisations() {
    }

    private RequestListOrganisations(Builder builder) {
        // Goes through the setters, so construction and later updates share one assignment path.
        setGps(builder.gps);
        setSearch(builder.search);
    }

    public void setGps(LocationXml gps) {
        this.gps = gps;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public static final class Builder {

        private LocationXml gps;
        private String search;

        public Builder() {
        }

        public Builder gps(LocationXml val) {
            gps = val;
            return this;
        }

        public Builder search(String val) {
            search = val;
            return this;
        }

        public RequestListOrganisations build() {
            return new RequestListOrganisations(this);
        }
    }
}
