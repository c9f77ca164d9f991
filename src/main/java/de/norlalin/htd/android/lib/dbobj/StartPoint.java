package de.norlalin.htd.android.lib.dbobj;

import org.simpleframework.xml.Root;

/**
 * The root name matches the start element in ParamsXml.
 */
@Root(name = "start", strict = false)
public final class StartPoint extends Point {

    /**
     * Instantiates a new start point.
     */
    public StartPoint() {
    }

    /**
     * Instantiates a new start point.
     *
     * @param point the point
     */
    public StartPoint(final Point point) {
        // Wraps a plain Point so it can be stored as the start of a connection.
        super(point);
    }

    /**
     * Instantiates a new start point.
     *
     * @param builder the builder
     */
    public StartPoint(final Builder builder) {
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
         * @return the start point
         */
        @Override
        public StartPoint build() {
            return new StartPoint(this);
        }
    }

}
