package de.norlalin.htd.android.lib.dbobj;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Class OrtPoint.
 */
@Root(name = "ort", strict = false)
public class OrtPoint extends Point {

    /**
     * Item elements sit directly under ort without a wrapper. When none are present the field
     * stays null.
     */
    @ElementList(entry = "item", inline = true, name = "item", required = false)
    private List<Point> item;

    /**
     * Instantiates a new ort point.
     */
    private OrtPoint() {
        super();
    }

    /**
     * Instantiates a new ort point.
     *
     * @param builder the builder
     */
    private OrtPoint(final Builder builder) {
        super(builder);
        item = builder.items;
    }

    /**
     * Get list.
     *
     * @return the list
     */
    public List<Point> getItemList() {
        // May return null rather than an empty list.
        return item;
    }

    /**
     * The Class Builder.
     */
    public static final class Builder extends Point.Builder {

        private List<Point> items;

        /**
         * Instantiates a new builder.
         */
        public Builder() {
            super();
        }

        /**
         * Item.
         *
         * @param list the list
         */
        public Builder item(final List<Point> list) {
            // The list is kept by reference, not copied.
            this.items = list;
            return this;
        }

        /**
         * Builds the.
         *
         * @return the ort point
         */
        @Override
        public OrtPoint build() {
            return new OrtPoint(this);
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the array, so later add or remove calls
         * on it throw.
         */
        public Builder item(final Point... list) {
            this.items = Arrays.asList(list);
            return this;
        }
    }
}
