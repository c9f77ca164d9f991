/*
 * Time selection fragment that passes 2 to the ticket property base class, which handles the list.
 */
package de.norlalin.htd.android.lib.pauswahl;

import de.norlalin.htd.android.lib.pauswahl.base.SelectTicketPropertyFragmentBase;

/**
 * A class providing the time selection.
 */
public class SelectTime extends SelectTicketPropertyFragmentBase {

    public SelectTime() {
        super(2);
    }

    @Override
    public String getTAG() {
        return "SelectTime";
    }
}
