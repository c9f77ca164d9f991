/*
 * Fragment for the from value (7). Its finalizeList selects the external start value whenever that
 * value is listed, skipping the base class's ticket slot checks.
 */
package de.norlalin.htd.android.lib.pauswahl;

public class SelectFromToZoneFrom extends SelectFromToZone {


    public SelectFromToZoneFrom() {
        super(7);
    }

    public SelectFromToZoneFrom(int nUse, int[] nextParams) {
        super(7);
        m_use = nUse;
        m_nextParams = nextParams;
    }

    @Override
    public void finalizeList() {
        if (null != externalConnector && null != externalConnector.getStart()) {
            String start = externalConnector.getStart();
            if (m_ItemList.contains(start)) {
                selectItem(start, true);
                return;
            }
        }
        super.finalizeList();
    }
}
