/*
 * Names the string values used as navigation targets for login, such as the home route that
 * LoginArguments.fromBundle falls back to; SOURCE retention keeps the annotation out of compiled
 * classes.
 */
package de.norlalin.htd.android.lib.navigation.bundle.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginNavigateType {
    String NAV_WAY_ABO = "abo";

    String NAV_WAY_CCD = "ccd";

    String NAV_WAY_HOME = "home";

    String NAV_WAY_WAIT_BUY = "waitscreen";

    String NAV_WAY_ABO_DT = "dt_abo";

    String NAV_WAY_ABO_DT_MANAGEMENT = "dt_abo_manage";

    String NAV_WAY_BY_NAME = "byname";

    String NAV_WAY_ABO_ADDITIONAL_TICKETS = "additional_tickets";

    String NAV_WAY_BACK = "back";
}
