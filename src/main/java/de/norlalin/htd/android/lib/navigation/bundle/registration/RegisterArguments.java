/*
 * Holds a single value, the name of the screen that registration was started from, and moves it to
 * and from a Bundle under "startPoint". fromBundle returns null for a null bundle, while a bundle
 * without the key gives an instance whose start point is null.
 */
package de.norlalin.htd.android.lib.navigation.bundle.registration;

import android.os.Bundle;

public final class RegisterArguments {
    final private String startPoint;

    private RegisterArguments(Builder builder) {
        this.startPoint = builder.startPoint;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public static RegisterArguments fromBundle(Bundle bundle) {
        if(bundle == null) return null;
        final String startPoint = bundle.getString("startPoint");
        return new Builder()
                .startPoint(startPoint)
                .build();
    }

    /**
     * instance must be non-null; a null start point is still put under its key.
     */
    public static Bundle toBundle(RegisterArguments instance) {
        final Bundle result = new Bundle();
        result.putString("startPoint", instance.getStartPoint());
        return result;
    }

    public static final class Builder {
        private String startPoint;

        public Builder() {
        }

        public Builder startPoint(String startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        /**
         * Uses the fully qualified class name so the result compares equal to the strings given to
         * the other overload.
         */
        public Builder startPoint(Class startPointClass) {
            this.startPoint = startPointClass.getName();
            return this;
        }

        public RegisterArguments build() {
            return new RegisterArguments(this);
        }
    }
}
