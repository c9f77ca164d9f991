/*
 * Pairs a display title with a date as a ticket property. Both fields are public and can be
 * changed directly, bypassing the constructor.
 */
package de.norlalin.htd.android.lib.wswabo;

import de.norlalin.htd.android.lib.util.TicketProperty;

import java.util.Date;

public class DateProperty extends TicketProperty {
    public String title;
    public Date date;

    public DateProperty(String title, Date date) {
        this.title = title;
        this.date = date;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }
}
