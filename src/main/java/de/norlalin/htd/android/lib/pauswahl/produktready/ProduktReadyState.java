/*
 * Carries a phone number and a PIN across Bundle-based state saving, using the keys "tel" and
 * "pin", so createFromBundle restores what putToBundle wrote.
 */
package de.norlalin.htd.android.lib.pauswahl.produktready;

import android.os.Bundle;

final public class ProduktReadyState {
    private String tel;
    private String pin;

    static public ProduktReadyState createFromBundle(Bundle bundle) {
        // A key absent from the bundle leaves the matching field null.
        String tel = bundle.getString("tel");
        String pin = bundle.getString("pin");
        return new ProduktReadyState(tel, pin);
    }

    public void putToBundle(Bundle bundle) {
        bundle.putString("tel", getTel());
        bundle.putString("pin", getPin());
    }

    public ProduktReadyState() {}

    public ProduktReadyState(String tel, String pin) {
        this.tel = tel;
        this.pin = pin;
    }

    public String getTel() {
        return tel;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
