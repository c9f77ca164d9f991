package de.norlalin.htd.android.lib.model;

import android.content.SharedPreferences;
import android.content.res.Resources;

import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * strict = false ignores unknown XML attributes. All attributes are optional, and a missing mcc or
 * mnc stays 0.
 */
@Root(name = "network", strict = false)
public class NetworkInfo extends BaseObjectXml {
    private static final long serialVersionUID = 1L;

    /**
     * Not mapped from XML and left out of equals and hashCode.
     */
    private boolean status;

    @Attribute(name = "msisdn", required = false)
    private String msisdn;

    @Attribute(name = "country", required = false)
    private String country;

    @Attribute(name = "operator", required = false)
    private String operator;

    @Attribute(name = "mcc", required = false)
    private int mcc;

    @Attribute(name = "mnc", required = false)
    private int mnc;

    public NetworkInfo() {
    }

    /**
     * Compares msisdn, country, operator, mcc and mnc, but not status. Keep hashCode in step with
     * this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkInfo that = (NetworkInfo) o;

        if (mcc != that.mcc) return false;
        if (mnc != that.mnc) return false;
        if (getMsisdn() != null ? !getMsisdn().equals(that.getMsisdn()) : that.getMsisdn() != null)
            return false;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        return operator != null ? operator.equals(that.operator) : that.operator == null;
    }

    public String getUnifiedMsisdn() {
        return getUnifiedMsisdn(this.msisdn);
    }

    @Override
    public int hashCode() {
        int result = (getMsisdn() != null ? getMsisdn().hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + mcc;
        result = 31 * result + mnc;
        return result;
    }

    public NetworkInfo( Resources r) {
        this.mcc = r.getConfiguration().mcc;
        this.mnc = r.getConfiguration().mnc;
        // 65535 is Android's Configuration.MNC_ZERO, reported when the network code really is 0,
        // so it is mapped back to 0.
        if (mnc == 65535) this.mnc = 0;
        SharedPreferences sp = EjcGlobal.getSharedPreferences();
        this.status = sp.getBoolean("HE_STATUS", false);
        // Number, country and operator are read only when HE_STATUS is true. Otherwise they stay
        // null.
        if (status) {
            this.msisdn = sp.getString("HE_MSISDN", "");
            this.country = sp.getString("HE_COUNTRY", "");
            this.operator = sp.getString("HE_OPERATOR", "");
        }
    }

    /**
     * Examples: "491701234567" becomes "01701234567", "431234" becomes "00431234", and null or
     * empty gives null. A leading "49" is replaced by "0", and any other number gets the "00"
     * prefix.
     */
    private String getUnifiedMsisdn(String rawMsisdn) {
        if (TextUtil.isEmpty(rawMsisdn)) return null;
        else if (rawMsisdn.startsWith("49")) return rawMsisdn.replaceFirst("49", "0");
        else return "00"+rawMsisdn;
    }

    /**
     * Only this path normalises the msisdn. The XML and Resources paths store it as received.
     * status is always false here.
     */
    private NetworkInfo(Builder builder) {
        this.msisdn = getUnifiedMsisdn(builder.msisdn);
        this.country = builder.country;
        this.operator = builder.operator;
        this.mcc = builder.mcc;
        this.mnc = builder.mnc;
    }


    /**
     * {@code NetworkInfo} builder static inner class.
     */
    public static final class Builder {
        public String msisdn;
        public String country;
        public String operator;
        public int mcc;
        public int mnc;

        /**
         * Sets the {@code msisdn} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code msisdn} to set
         * @return a reference to this Builder
         */
        public Builder msisdn(String val) {
            msisdn = val;
            return this;
        }

        /**
         * Sets the {@code country} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code country} to set
         * @return a reference to this Builder
         */
        public Builder country(String val) {
            country = val;
            return this;
        }

        /**
         * Sets the {@code operator} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code operator} to set
         * @return a reference to this Builder
         */
        public Builder operator(String val) {
            operator = val;
            return this;
        }

        /**
         * Sets the {@code mcc} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mcc} to set
         * @return a reference to this Builder
         */
        public Builder mcc(int val) {
            mcc = val;
            return this;
        }

        /**
         * Sets the {@code mnc} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mnc} to set
         * @return a reference to this Builder
         */
        public Builder mnc(int val) {
            mnc = val;
            return this;
        }

        /**
         * Returns a {@code NetworkInfo} built from the parameters previously set.
         *
         * @return a {@code NetworkInfo} built with parameters of this {@code NetworkInfo.Builder}
         */
        public NetworkInfo build() {
            return new NetworkInfo(this);
        }
    }

    public String getMsisdn() {
        return msisdn;
    }

    public boolean getStatus() {
        return this.status;
    }
}
