/*
 * Bundles an activity, a navigation view handler, a region-change listener and an int called
 * externalInitialKvp into one immutable object made through the nested Builder. Callers chain the
 * Builder setters in any order and then call build(), which hands the builder to the private
 * constructor. The constructor copies each field out of the builder, so later changes to the
 * builder do not reach an instance already built. No field is required: an unset reference stays
 * null and the int stays 0.
 */
package de.norlalin.htd.android.lib.navigation.model;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.ui.view.navigation.NavigationViewHandler;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;

public final class NavigationData {

    private final FragmentActivity activity;
    private final NavigationViewHandler navigationViewHandler;
    private final IHtdRegionChangedListener regionChangedListener;
    private final int externalInitialKvp;

    private NavigationData(Builder builder) {
        activity = Builder.takeActivity(builder);
        navigationViewHandler = Builder.takeNavigationViewHandler(builder);
        regionChangedListener = Builder.takeRegionChangedListener(builder);
        externalInitialKvp = Builder.takeExternalInitialKvp(builder);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public int getExternalInitialKvp() {
        return externalInitialKvp;
    }

    public NavigationViewHandler getNavigationViewHandler() {
        return navigationViewHandler;
    }

    public IHtdRegionChangedListener getRegionChangedListener() {
        return regionChangedListener;
    }

    /**
     * Mutable collector whose setters each return the same builder for chaining; one builder can
     * build several instances, and each keeps the values present at its build() call.
     */
    public static final class Builder {

        private FragmentActivity activity;
        private NavigationViewHandler navigationViewHandler;
        private IHtdRegionChangedListener regionChangedListener;
        private int externalInitialKvp;

        public Builder activity(final FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public NavigationData build() {
            return new NavigationData(this);
        }

        /**
         * Setter for externalInitialKvp despite its shorter name; if it is never called, the built
         * value is 0.
         */
        public Builder externalInitialKv(final int externalInitialKvp) {
            this.externalInitialKvp = externalInitialKvp;
            return this;
        }

        /**
         * The outer constructor reads each builder field through these static helpers, one per
         * field.
         */
        private static FragmentActivity takeActivity(final Builder builder) {
            return builder.activity;
        }

        private static int takeExternalInitialKvp(final Builder builder) {
            return builder.externalInitialKvp;
        }

        private static NavigationViewHandler takeNavigationViewHandler(final Builder builder) {
            return builder.navigationViewHandler;
        }


        private static IHtdRegionChangedListener takeRegionChangedListener(final Builder builder) {
            return builder.regionChangedListener;
        }

        public Builder navigationViewHandler(final NavigationViewHandler navigationViewHandler) {
            this.navigationViewHandler = navigationViewHandler;
            return this;
        }

        public Builder regionChangedListener(final IHtdRegionChangedListener regionChangedListener) {
            this.regionChangedListener = regionChangedListener;
            return this;
        }
    }
}
