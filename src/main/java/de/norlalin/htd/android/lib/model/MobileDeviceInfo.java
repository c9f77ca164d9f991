/*
 * Plain holder for a device's msisdn, country and operator, set once by the constructor and read
 * through getters or toString; the fields are public, so callers can also change them directly.
 */
package de.norlalin.htd.android.lib.model;

public class MobileDeviceInfo {
    public String msisdn;
    public String country;
    public String operator;

    public MobileDeviceInfo(String msisdn, String country, String operator) {
        this.msisdn = msisdn;
        this.country = country;
        this.operator = operator;
    }

    public String getCountry() {
        return country;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        return "MobileDeviceInfo{" +
                "msisdn='" + msisdn + '\'' +
                ", country='" + country + '\'' +
                ", operator='" + operator + '\'' +
                '}';
    }
}
