/*
 * Carries the arguments of the login screen as one immutable value that can be turned into an
 * Android Bundle and back. Callers set fields on the Builder and call build; the Builder shows the
 * registration button unless told otherwise. toBundle writes each field under a fixed key, and
 * fromBundle reads them back through a fresh Builder. An empty phone number or navigation target
 * is left out of the bundle, so after a round trip the phone number is an empty string and the
 * target is null.
 */
package de.norlalin.htd.android.lib.navigation.bundle.login;

import android.os.Bundle;

import de.norlalin.htd.android.lib.navigation.model.CcdData;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.io.Serializable;

public final class LoginArguments {
    private final CcdData ccdData;

    private final String message;

    private final String mobileNumber;

    private final String navigateTo;

    private final String startPoint;

    private final boolean needShowRegButton;

    public static final class Builder {
        private CcdData ccdData;
        private String message;
        private String mobileNumber;
        private String navigateTo;
        private String startPoint;
        /**
         * Starts as true, but only a Builder used directly keeps this value: fromBundle reads the
         * flag with getBoolean, so a non-null bundle that lacks the key gives false.
         */
        private boolean needShowRegButton = true;

        public Builder() {
        }

        public LoginArguments build() {
            return new LoginArguments(this);
        }

        public Builder ccdData(CcdData ccdData) {
            this.ccdData = ccdData;
            return this;
        }

        public Builder messsage(String message) {
            this.message = message;
            return this;
        }

        public Builder mobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public Builder navigateTo(String navigateTo) {
            this.navigateTo = navigateTo;
            return this;
        }

        /**
         * Stores Class.getName(), the fully qualified name, so it matches strings passed to the
         * String overload; a null class throws NullPointerException here.
         */
        public Builder startPoint(Class clazz) {
            this.startPoint = clazz.getName();
            return this;
        }

        public Builder startPoint(String startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder needShowRegButton(boolean needShowRegButton) {
            this.needShowRegButton = needShowRegButton;
            return this;
        }
    }

    public static LoginArguments fromBundle(Bundle bundle) {
        // With no bundle, the result targets the home route, the registration button is shown, and
        // every other field is null.
        if (bundle == null) return new Builder().navigateTo(LoginNavigateType.NAV_WAY_HOME).build();
        // Read as Serializable first so that a missing entry stays null instead of reaching the
        // cast.
        final Serializable ccd = bundle.getSerializable("ccd");
        return new LoginArguments.Builder()
                .ccdData(ccd != null ? (CcdData) ccd : null)
                .messsage(bundle.getString("msg"))
                .mobileNumber(bundle.getString("tel", ""))
                .navigateTo(bundle.getString("navTo"))
                .startPoint(bundle.getString("startPoint"))
                .needShowRegButton(bundle.getBoolean("needShowRegButton"))
                .build();
    }

    /**
     * args must be non-null; the message, start point and ccd data are always put, even when they
     * are null.
     */
    public static Bundle toBundle(LoginArguments args) {
        final Bundle bundle = new Bundle();
        bundle.putString("msg", args.getMessage());
        final String mobileNumber = args.getMobileNumber();
        if (!TextUtil.isEmpty(mobileNumber)) {
            bundle.putString("tel", mobileNumber);
        }
        final String navigateTo = args.getNavigateTo();
        if (!TextUtil.isEmpty(navigateTo)) {
            bundle.putString("navTo", navigateTo);
        }
        bundle.putString("startPoint", args.getStartPoint());
        bundle.putSerializable("ccd", args.getCcdData());
        // The boolean is boxed here, and fromBundle reads it back with getBoolean under the same
        // key.
        bundle.putSerializable("needShowRegButton", args.isNeedShowRegButton());
        return bundle;
    }

    private LoginArguments(final Builder builder) {
        this.message = builder.message;
        this.navigateTo = builder.navigateTo;
        this.mobileNumber = builder.mobileNumber;
        this.startPoint = builder.startPoint;
        this.ccdData = builder.ccdData;
        this.needShowRegButton = builder.needShowRegButton;
    }

    public CcdData getCcdData() {
        return ccdData;
    }

    public String getMessage() {
        return message;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNavigateTo() {
        return navigateTo;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public boolean isNeedShowRegButton() {
        return needShowRegButton;
    }
}
