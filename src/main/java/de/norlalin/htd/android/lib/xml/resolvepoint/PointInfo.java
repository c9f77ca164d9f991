/*
 * XML model of one resolved point, read by Simple XML from a "pointinfo" element or built in code
 * through the nested Builder. Because strict is false and every attribute and element is optional,
 * unknown children are ignored and any getter may return null. The numeric type attribute tells
 * ResolvePointResponse how to read field2 and referenceId. The id becomes the point's universal
 * number, and the nested location supplies its GPS position.
 */
package de.norlalin.htd.android.lib.xml.resolvepoint;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pointinfo",strict = false)
public class PointInfo extends BaseObjectXml {
    /** 1 Strasse, 2 POI, 4 HST, 5 ÖPNV-Ort */
    @Attribute(name = "type", required = false)
    private Integer type;
    /** Ort (Strasse, POI, ÖPNV-Ort o. HST-Ort) */
    @Element(name = "field1", required = false)
    private String field1;
    /** Hausnummer, Name des POI, HST-Name oder null */
    @Element(name = "field2", required = false)
    private String field2;
    /** Je nach type z.B. POI-Id, Haltestellen-Id */
    @Element(name = "referenceId", required = false)
    private String referenceId;
    /**
     * Copied by ResolvePointResponse into the Point's universal number (nrUniversal).
     */
    @Element(name = "id", required = false)
    private String id;
    /**
     * Nested "loc" element; when it is present, its GPS child becomes the location of the
     * resulting Point.
     */
    @Element(name = "loc", required = false)
    private ResolvePointLocation location;
    /**
     * Leaves every field null; deserialization fills only the fields found in the XML.
     */
    private PointInfo() {
    }

    /**
     * Copies all six builder values, so later changes to the Builder do not affect a PointInfo
     * that has already been built.
     */
    private PointInfo(Builder builder) {
        super();
        type = builder.type;
        field1 = builder.field1;
        field2 = builder.field2;
        referenceId = builder.referenceId;
        id = builder.id;
        location = builder.location;
    }

    public String getField1() {
        return field1;
    }

    public String getField2() {
        return field2;
    }

    public String getId() {
        return id;
    }

    public ResolvePointLocation getLocation() {
        return location;
    }

    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Returns the boxed value. ResolvePointResponse unboxes it to int, so points turned into Point
     * objects need a type attribute.
     */
    public Integer getType() {
        return type;
    }

    /**
     * Fields that are never set stay null. Each build() call creates a new PointInfo from the
     * current builder values.
     */
    public static final class Builder {
        private Integer type;
        private String field1;
        private String field2;
        private String referenceId;
        private String id;
        private ResolvePointLocation location;

        public Builder() {
        }

        public PointInfo build() {
            return new PointInfo(this);
        }

        public Builder field1(String val) {
            field1 = val;
            return this;
        }

        public Builder field2(String val) {
            field2 = val;
            return this;
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder location(ResolvePointLocation val) {
            location = val;
            return this;
        }

        public Builder referenceId(String val) {
            referenceId = val;
            return this;
        }

        public Builder type(Integer val) {
            type = val;
            return this;
        }
    }
}
