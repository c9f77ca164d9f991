/*
 * Fragment for the to value (8). finalizeList selects the external end value when it is listed,
 * and otherwise shows the list.
 */
package de.norlalin.htd.android.lib.pauswahl;

public class SelectFromToZoneTo extends SelectFromToZone {

    public SelectFromToZoneTo() {
        super(8);
    }

    public SelectFromToZoneTo(int nUse) {
        super(8);
        m_use = nUse;
    }

    @Override
    public void finalizeList() {
        if (null != externalConnector && null != externalConnector.getEnd()) {
            String end = externalConnector.getEnd();
            if (m_ItemList.contains(end)) {
                selectItem(end, true);
                return;
            }
        }
        super.finalizeList();
    }
}
