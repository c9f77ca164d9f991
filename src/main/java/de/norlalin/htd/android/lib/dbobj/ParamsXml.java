package de.norlalin.htd.android.lib.dbobj;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The params xml. Serializer for Deserialization of a XML-represented object.
 */
@Root(name = "params", strict = false)
public class ParamsXml {

    /**
     * Start and destination use their own subclasses so each maps to its element name.
     */
    @Element(name = "start", required = false)
    private StartPoint start;
    @Element(name = "ziel", required = false)
    private ZielPoint ziel;
    /**
     * These are boxed so an absent element stays null; the getters turn null into 0.
     */
    @Element(name = "ankunft", required = false)
    private Long ankunft;
    @Element(name = "abfahrt", required = false)
    private Long abfahrt;
    @Element(name = "ipsConnectionId", required = false)
    private String ipsConnectionId;

    /**
     * Instantiates a new params xml.
     */
    public ParamsXml() {
    }

    /**
     * Instantiates a new params xml.
     *
     * @param builder the builder
     */
    public ParamsXml(final Builder builder) {
        start = builder.start;
        ziel = builder.ziel;
        ankunft = builder.ankunft;
        abfahrt = builder.abfahrt;
        ipsConnectionId = builder.ipsConnectionId;
    }

    /**
     * Gets the start.
     *
     * @return the start
     */
    public StartPoint getStart() {
        return start;
    }

    /**
     * Gets the ziel.
     *
     * @return the ziel
     */
    public ZielPoint getZiel() {
        return ziel;
    }

    /**
     * Gets the ankunft.
     *
     * @return the ankunft
     */
    public long getAnkunft() {
        // 0 means either absent or explicitly zero, and the two cannot be told apart.
        return ankunft != null ? ankunft : 0;
    }

    /**
     * Gets the abfahrt.
     *
     * @return the abfahrt
     */
    public long getAbfahrt() {
        return abfahrt != null ? abfahrt : 0;
    }

    /**
     * Gets the ips connection id.
     *
     * @return the ips connection id
     */
    public String getIpsConnectionId() {
        return ipsConnectionId;
    }

    /**
     * Checks if is arrival.
     *
     * @return true, if is arrival
     */
    public boolean isArrival() {
        // Decides by ankunft alone. Ankunft 0 with abfahrt 1000 counts as departure, and any
        // nonzero ankunft counts as arrival even when abfahrt is also set.
        return this.getAnkunft() != 0;
    }

    /**
     * The Class Builder.
     */
    public static final class Builder {

        private StartPoint start;
        private ZielPoint ziel;
        /**
         * These are primitive, so an instance from build() holds 0 rather than null for an unset
         * time.
         */
        private long ankunft;
        private long abfahrt;
        private String ipsConnectionId;

        /**
         * Start.
         *
         * @param start the start
         *
         * @return the builder
         */
        public Builder start(final StartPoint start) {
            this.start = start;
            return this;
        }

        /**
         * Ziel.
         *
         * @param ziel the ziel
         *
         * @return the builder
         */
        public Builder ziel(final ZielPoint ziel) {
            this.ziel = ziel;
            return this;
        }

        /**
         * Ankunft.
         *
         * @param ankunft the ankunft
         *
         * @return the builder
         */
        public Builder ankunft(final long ankunft) {
            this.ankunft = ankunft;
            return this;
        }

        /**
         * Abfahrt.
         *
         * @param abfahrt the abfahrt
         *
         * @return the builder
         */
        public Builder abfahrt(final long abfahrt) {
            this.abfahrt = abfahrt;
            return this;
        }

        /**
         * Ips connection id.
         *
         * @param ipsConnectionId the ips connection id
         *
         * @return the builder
         */
        public Builder ipsConnectionId(final String ipsConnectionId) {
            this.ipsConnectionId = ipsConnectionId;
            return this;
        }

        /**
         * Builds the.
         *
         * @return the params xml
         */
        public ParamsXml build() {
            return new ParamsXml(this);
        }
    }
}
