package de.norlalin.htd.android.lib.dbobj;

import org.simpleframework.xml.Root;

/**
 * Read from an itemMitOrt element. It adds nothing to Point beyond this root name and a builder
 * that returns this subtype.
 */
@Root(name = "itemMitOrt", strict = false)
public class MitOrtPoint extends Point {

    /**
     * Instantiates a new mit ort point.
     */
    public MitOrtPoint() {
    }

    /**
     * Instantiates a new mit ort point.
     *
     * @param builder the builder
     */
    private MitOrtPoint(final Builder builder) {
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
         * @return the mit ort point
         */
        @Override
        public MitOrtPoint build() {
            return new MitOrtPoint(this);
        }
    }
}
