/*
 * Holds the arguments of a ticket screen as an immutable value in which every field is optional
 * and null means absent. fromBundleToBuilder reads through ArgumentUtils, so only keys that are
 * present are read and missing ones stay null; fromBundle simply builds that Builder. toBundle
 * works the other way: it writes only the fields that are set, and it can start from a copy of
 * another bundle so that extra keys pass through.
 */
package de.norlalin.htd.android.lib.navigation.bundle.ticket;

import android.os.Bundle;

import de.norlalin.htd.android.lib.navigation.bundledata.ArgumentUtils;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

public final class ObjTicketArguments {
    private final String currTicket;

    /**
     * The constructor and getters copy no arrays, so the builder, the instance and every getter
     * caller share the same int arrays, and a change through one shows in the others.
     */
    private final int[] nextParams;

    private final int[] screen2Items;

    private final Boolean abo;

    private final Boolean needVfd;

    private final Long validFromDate;

    private ObjTicketArguments(final Builder builder) {
        this.currTicket = builder.currTicket;
        this.nextParams = builder.nextParams;
        this.screen2Items = builder.screen2Items;
        this.abo = builder.abo;
        this.needVfd = builder.needVfd;
        this.validFromDate = builder.validFromDate;
    }

    public Boolean getAbo() {
        return abo;
    }

    public String getCurrTicket() {
        return currTicket;
    }

    public int[] getNextParams() {
        // Each call logs the array contents at debug level under the tag ObjTicketArguments.
        Logger.d("ObjTicketArguments", "getNextParams: " + print(nextParams));
        return nextParams;
    }

    public int[] getScreen2Items() {
        return screen2Items;
    }

    /**
     * For example {1, 2} renders as "[1, 2, ]", and a null array renders as "null".
     */
    private static String print(final int[] array) {
        if (array == null) {
            return "null";
        }
        final StringBuilder builder = new StringBuilder("[");
        for (final int i : array) {
            builder.append(i);
            builder.append(", ");
        }
        return builder.append("]").toString();
    }

    public Long getValidFromDate() {
        return validFromDate;
    }

    /**
     * Never returns null, because a null field counts as false.
     */
    public Boolean isNeedVfd() {
        return needVfd != null && needVfd;
    }

    public static final class Builder {
        private String currTicket;

        private int[] nextParams;

        private int[] screen2Items;

        private Boolean abo;

        private Boolean needVfd;

        private Long validFromDate;

        public Builder abo(final Boolean abo) {
            this.abo = abo;
            return this;
        }

        public ObjTicketArguments build() {
            return new ObjTicketArguments(this);
        }

        public Builder currTicket(final String currTicket) {
            this.currTicket = currTicket;
            return this;
        }

        public Builder needVfd(final Boolean needVfd) {
            this.needVfd = needVfd;
            return this;
        }

        public Builder nextParams(final int[] nextParams) {
            this.nextParams = nextParams;
            return this;
        }

        public Builder screen2Items(final int[] screen2Items) {
            this.screen2Items = screen2Items;
            return this;
        }

        public Builder validFromDate(final Long validFromDate) {
            this.validFromDate = validFromDate;
            return this;
        }
    }

    public static ObjTicketArguments fromBundle(final Bundle bundle) {
        final Builder builder = fromBundleToBuilder(bundle);
        return builder.build();
    }

    /**
     * Returns the Builder so that callers can override fields before building. A null bundle, or
     * one with none of the keys, gives an empty Builder. A missing ticket becomes null, because
     * the explicit null default replaces the empty string of the two-argument getter.
     */
    public static Builder fromBundleToBuilder(final Bundle data) {
        if (data == null) {
            return new ObjTicketArguments.Builder();
        }
        return new ObjTicketArguments.Builder()
                .currTicket(ArgumentUtils.getStringIfExist("currTicket", data, null))
                .nextParams(ArgumentUtils.getIntArrayIfExist("nextParams", data))
                .screen2Items(ArgumentUtils.getIntArrayIfExist("screen2Items", data))
                .abo(ArgumentUtils.getBooleanIfExist("abo", data))
                .needVfd(ArgumentUtils.getBooleanIfExist("needVfd", data))
                .validFromDate(ArgumentUtils.getLongIfExist("validFromDate", data));
    }


    public static Bundle toBundle(ObjTicketArguments instance) {
        return toBundle(instance, null);
    }

    /**
     * defaultData is copied first, so the instance's own values replace entries under the same
     * keys, while fields that are null keep whatever defaultData had. For example, if defaultData
     * holds abo=false and the instance's abo is null, the result still holds abo=false. instance
     * must be non-null.
     */
    public static Bundle toBundle(ObjTicketArguments instance, Bundle defaultData) {
        final Bundle bundle = new Bundle();
        if (defaultData != null) {
            bundle.putAll(defaultData);
        }
        // A ticket that TextUtil.isEmpty reports as empty is not written, so the fromBundle
        // methods later read it back as null.
        if (!TextUtil.isEmpty(instance.currTicket)) {
            bundle.putString("currTicket", instance.currTicket);
        }
        if (instance.nextParams != null) {
            bundle.putIntArray("nextParams", instance.nextParams);
        }
        if (instance.screen2Items != null) {
            bundle.putIntArray("screen2Items", instance.screen2Items);
        }
        if (instance.abo != null) {
            // Unboxing here is safe, because the null check above filters out null values.
            bundle.putBoolean("abo", instance.abo);
        }
        if (instance.needVfd != null) {
            bundle.putBoolean("needVfd", instance.needVfd);
        }
        if (instance.validFromDate != null) {
            bundle.putLong("validFromDate", instance.validFromDate);
        }
        return bundle;
    }
}
