/*
 * Qual selection fragment that passes 5 to the ticket property base class, which does the list
 * handling.
 */
package de.norlalin.htd.android.lib.pauswahl;

import de.norlalin.htd.android.lib.pauswahl.base.SelectTicketPropertyFragmentBase;

/**
 * Fragment providing Qual selection
 */
public class SelectQual extends SelectTicketPropertyFragmentBase {

    public SelectQual() {
        super(5);
    }

    @Override
    public String getTAG() {
        return "SelectQual";
    }
}
