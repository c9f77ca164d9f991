/*
 * Describes a switch to the next fragment: whether to clear the back stack, whether to keep the
 * current screen on it, and which button to activate. toBundle writes, and fromBundle reads, only
 * the clear-back-stack flag. An instance rebuilt from a bundle therefore has a null
 * add-to-back-stack flag and a button value of 0, whatever the original held.
 */
package de.norlalin.htd.android.lib.navigation.bundle.switch2fragments;

import android.os.Bundle;

public class NextFragmentsArgument {

    final private boolean clearBackstack;
    /**
     * Boxed, so null means the flag was never set, which is not the same as an explicit false.
     */
    private final Boolean addCurrentScreenToBackStack;
    private final int buttonToActivate;

    private NextFragmentsArgument(Builder builder) {
        this.clearBackstack = builder.clearBackstack;
        addCurrentScreenToBackStack = builder.addCurrentScreenToBackStack;
        buttonToActivate = builder.buttonToActivate;
    }

    public int getButtonToActivate() {
        return buttonToActivate;
    }

    public Boolean isAddCurrentScreenToBackStack() {
        return addCurrentScreenToBackStack;
    }

    public boolean needClearBackstack() {
        return clearBackstack;
    }

    public static NextFragmentsArgument fromBundle(Bundle data) {
        // A null bundle gives null rather than a default instance; a bundle without the key gives
        // a false flag.
        if (data == null) return null;
        return new NextFragmentsArgument.Builder()
                .needClearBackstack(data.getBoolean("clearBackstack"))
                .build();
    }

    public static Bundle toBundle(NextFragmentsArgument instance) {
        final Bundle bundle = new Bundle();
        // instance must be non-null.
        bundle.putBoolean("clearBackstack", instance.needClearBackstack());
        return bundle;
    }

    public static final class Builder {
        private boolean clearBackstack;
        private Boolean addCurrentScreenToBackStack;
        private int buttonToActivate;

        public Builder() {
        }

        public Builder addCurrentScreenToBackStack(Boolean addCurrentScreenToBackStack) {
            this.addCurrentScreenToBackStack = addCurrentScreenToBackStack;
            return this;
        }

        public NextFragmentsArgument build() {
            return new NextFragmentsArgument(this);
        }

        public Builder buttonToActivate(int buttonToActivate) {
            this.buttonToActivate = buttonToActivate;
            return this;
        }

        public Builder needClearBackstack(boolean clearBackstack) {
            this.clearBackstack = clearBackstack;
            return this;
        }
    }
}
