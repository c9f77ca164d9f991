/*
 * User type selection fragment that passes 3 to the ticket property base class, which handles the
 * list.
 */
package de.norlalin.htd.android.lib.pauswahl;

import de.norlalin.htd.android.lib.pauswahl.base.SelectTicketPropertyFragmentBase;

/**
 * Fragment providing selection of user types
 */
public class SelectUser extends SelectTicketPropertyFragmentBase {

    public SelectUser() {
        super(3);
    }

    @Override
    public String getTAG() {
        return "SelectUser";
    }
}
