package de.norlalin.htd.android.lib.util;

/**
 * A selectable property of a ticket (tariff item, start date ...), shown by its title.
 */
public abstract class TicketProperty {

    public abstract String getTitle();
}
