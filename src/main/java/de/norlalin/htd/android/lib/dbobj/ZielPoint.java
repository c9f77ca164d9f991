package de.norlalin.htd.android.lib.dbobj;

import org.simpleframework.xml.Root;

/**
 * The root name matches the ziel element in ParamsXml.
 */
@Root(name = "ziel", strict = false)
public final class ZielPoint extends Point {

    /**
     * Instantiates a new ziel point.
     */
    public ZielPoint() {
    }

    /**
     * Instantiates a new ziel point.
     *
     * @param point the point
     */
    public ZielPoint(Point point) {
        // Wraps a plain Point so it can be stored as the destination of a connection.
        super(point);
    }

    /**
     * Instantiates a new ziel point.
     *
     * @param builder the builder
     */
    public ZielPoint(Builder builder) {
        super(builder);
    }

    /**
     * The Class Builder.
     */
    public static final class Builder extends Point.Builder {

        /**
         * Instantiates a new builder.
         */
        public Builder() {
            super();
        }

        /**
         * Builds the.
         *
         * @return the ziel point
         */
        @Override
        public ZielPoint build() { return new ZielPoint(this); }
    }
}
