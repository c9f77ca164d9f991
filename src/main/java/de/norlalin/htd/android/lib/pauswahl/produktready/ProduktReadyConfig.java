/*
 * Holds three flags (logged in, number registered, MNO allowed) and combines them with
 * tariff-server checks, SIM state and stored config to decide which spontaneous payment options
 * and AGB handling apply. Flag values come from the nested Builder, either through build(), which
 * creates a new instance, or build(target), which overwrites an existing one. In both paths a flag
 * changes only when the builder set it, because the builder stores Boolean and leaves unset values
 * null. Methods taking an Activity read device or database state at call time and cache nothing.
 */
package de.norlalin.htd.android.lib.pauswahl.produktready;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.ipsi.IpsiData;

import java.util.Calendar;

final public class ProduktReadyConfig {
    /**
     * Flags default to false, so the public constructor or a builder with nothing set yields all
     * false.
     */
    private boolean userLoggedIn = false;
    private boolean mnoAllowed = false;
    private boolean numberRegistered = false;

    public ProduktReadyConfig() {}

    /**
     * Copies only non-null builder values, the same rule updateFromBuilder applies to an existing
     * instance.
     */
    private ProduktReadyConfig(Builder builder) {
        if (ProduktReadyConfig.Builder.getUserLoggedIn(builder) != null) {
            userLoggedIn = ProduktReadyConfig.Builder.getUserLoggedIn(builder);
        }
        if (ProduktReadyConfig.Builder.getNumberRegistered(builder) != null) {
            numberRegistered = ProduktReadyConfig.Builder.getNumberRegistered(builder);
        }
        if (ProduktReadyConfig.Builder.getMnoAllowed(builder) != null) {
            mnoAllowed = ProduktReadyConfig.Builder.getMnoAllowed(builder);
        }
    }

    /**
     * The SIM counts as ready only when the telephony service exists and reports SIM_STATE_READY;
     * a missing service gives false.
     */
    private boolean isSimReady(Activity activity) {
        final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Reached through Builder.build(target) and applyBuilder; null builder fields keep the
     * target's current values, so a builder with only isMNOAllowed(true) changes just that flag.
     */
    private void updateFromBuilder(Builder builder) {
        if (ProduktReadyConfig.Builder.getUserLoggedIn(builder) != null) {
            userLoggedIn = ProduktReadyConfig.Builder.getUserLoggedIn(builder);
        }
        if (ProduktReadyConfig.Builder.getNumberRegistered(builder) != null) {
            numberRegistered = ProduktReadyConfig.Builder.getNumberRegistered(builder);
        }
        if (ProduktReadyConfig.Builder.getMnoAllowed(builder) != null) {
            mnoAllowed = ProduktReadyConfig.Builder.getMnoAllowed(builder);
        }
    }

    public boolean isIpsi(Activity activity) { return IpsiData.isIpsi(activity); }
    public boolean isMNOAllowed() { return mnoAllowed; }
    public boolean isNumberRegistered() { return numberRegistered; }
    public boolean isUserLoggedIn() { return userLoggedIn; }
    /**
     * True only for a logged-in user whose stored "agbs" config item is empty: logged in with ""
     * gives true, while any non-empty text gives false.
     */
    public boolean isNecessaryToSetDefaultAgb(Activity activity) {
        final String agbs = DBHandler.getInstance(activity).getConfigItem("agbs");
        return userLoggedIn && agbs.length() == 0;
    }

    /**
     * Needs the tariff server to allow credit card direct for the ticket, and either no registered
     * number or MNO permitted; numberRegistered true with mnoAllowed false gives false whatever
     * the ticket.
     */
    public boolean isSpontanCcdAllowed(Activity activity, String ticket) {
        return EjcTarifServer.getInstance(activity).isCreditCardDirectAllowed(ticket) && (!numberRegistered || mnoAllowed);
    }

    /**
     * Same number and MNO rule as isSpontanCcdAllowed, plus mobile payment allowed for the ticket
     * and a ready SIM.
     */
    public boolean isSpontanMnoAllowed(Activity activity, String ticket) {
        return EjcTarifServer.getInstance(activity).isMobilePaymentAllowed(ticket) && isSimReady(activity) && (!numberRegistered || mnoAllowed);
    }

    public String vfdTextByType (Calendar date) {
        // The format comes from the current ticket's parameter at index 2, not from the date
        // argument; any type other than 2 or 3 falls through to date only.
        int vfdType = EjcTarifServer.getVfdType(ObjServer.getTicket().m_param[2]);

        if (vfdType == 3) {
            // Show Date+Time
            return DateUtil.getGermanTextDateTime(date);
        } else if (vfdType == 2) {
            // Show Time
            return DateUtil.getGermanTextTime(date);
        }
        // Show Date--> Default
        return DateUtil.getGermanTextDate(date);
    }

    /**
     * Fields stay null until a setter is called, which lets the config tell "not set" apart from
     * false.
     */
    final static public class Builder {
        private Boolean userLoggedIn;
        private Boolean mnoAllowed;
        private Boolean numberRegistered;

        public Builder() {}

        public ProduktReadyConfig build() {
            return new ProduktReadyConfig(this);
        }

        public ProduktReadyConfig.Builder isUserLoggedIn(boolean userLoggedIn) {
            this.userLoggedIn = userLoggedIn;
            return this;
        }

        public ProduktReadyConfig.Builder isNumberRegistered(boolean numberRegistered) {
            this.numberRegistered = numberRegistered;
            return this;
        }

        public ProduktReadyConfig.Builder isMNOAllowed(boolean mnoAllowed) {
            this.mnoAllowed = mnoAllowed;
            return this;
        }

        /**
         * Unlike build(), this changes an existing config in place and returns nothing.
         */
        public void build(ProduktReadyConfig target) {
            ProduktReadyConfig.applyBuilder(target, this);
        }

        /**
         * These accessors are what the outer constructor and updateFromBuilder use to read the
         * builder's values.
         */
        static private Boolean getUserLoggedIn(ProduktReadyConfig.Builder builder) { return builder.userLoggedIn; }
        static private Boolean getNumberRegistered(ProduktReadyConfig.Builder builder) { return builder.numberRegistered; }
        static private Boolean getMnoAllowed(ProduktReadyConfig.Builder builder) { return builder.mnoAllowed; }
    }

    static private void applyBuilder(ProduktReadyConfig target, ProduktReadyConfig.Builder builder) { target.updateFromBuilder(builder); }
}
