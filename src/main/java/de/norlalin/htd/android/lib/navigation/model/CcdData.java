/*
 * Immutable holder for four strings (currency, price, ticket and pin), each set once in the
 * constructor and read back through getters. No value is checked or changed, so a null passes
 * through as given, and since all fields are strings the object serializes as a whole.
 */
package de.norlalin.htd.android.lib.navigation.model;

import java.io.Serializable;

public final class CcdData implements Serializable {

    private final String currency;
    private final String price;
    private final String ticket;
    private final String pin;

    public CcdData(String currency, String price, String ticket, String pin) {

        this.currency = currency;
        this.price = price;
        this.ticket = ticket;
        this.pin = pin;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPin() {
        return pin;
    }

    public String getPrice() {
        return price;
    }

    public String getTicket() {
        return ticket;
    }
}
