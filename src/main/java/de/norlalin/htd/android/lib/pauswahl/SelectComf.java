/*
 * Screen for picking the comfort property that preselects the first item whose title starts with
 * the comfort value from externalConnector.
 */
package de.norlalin.htd.android.lib.pauswahl;

import de.norlalin.htd.android.lib.pauswahl.base.SelectTicketPropertyFragmentBase;
import de.norlalin.htd.android.lib.util.EjcTicketProp;

public class SelectComf extends SelectTicketPropertyFragmentBase {
    @Override
    public String getTAG() {
        return "SelectComf";
    }

    @Override
    public void initList() {
        if (externalConnector != null && externalConnector.getComfort() != null) {
            String comf = externalConnector.getComfort();

            // On a match, selectItem replaces the base list setup; with no match, super.initList
            // runs.
            for (EjcTicketProp item : m_ItemList) {
                if (item.getTitle().startsWith(comf)) {
                    selectItem(item, true);
                    return;
                }
            }
        }
        super.initList();
    }

    public SelectComf() {
        super(4);
    }
}
