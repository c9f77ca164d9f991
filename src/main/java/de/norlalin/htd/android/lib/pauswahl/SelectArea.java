/*
 * Screen for picking the area property that can preselect an item from the area supplied by
 * externalConnector. When no item matches, it falls back to the base list setup.
 */
package de.norlalin.htd.android.lib.pauswahl;

import de.norlalin.htd.android.lib.pauswahl.base.SelectTicketPropertyFragmentBase;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.TextUtil;

public class SelectArea extends SelectTicketPropertyFragmentBase {
    @Override
    public String getTAG() {
        return "SelectArea";
    }

    @Override
    public void initList() {
        if (externalConnector != null && TextUtil.isFull(externalConnector.getArea())) {
            if (m_ItemList != null && !m_ItemList.isEmpty()) {
                String area = externalConnector.getArea();

                // Einstellige Area exakt vergleichen, längere Area als Prefix suchen.
                boolean useAreaPrefix = area.length() > 1;

                for (EjcTicketProp item : m_ItemList) {
                    // Spaces are removed before comparing. A one-character area such as "A"
                    // matches only the title "A". A longer one such as "AB" matches "A B 1" but
                    // not "AB (x)"; the first match in list order wins.
                    String areaName = item.getTitle().replace(" ", "");
                    if (!useAreaPrefix) {
                        if (areaName.equals(area)) {
                            selectItem(item, true);
                            return;
                        }
                    } else {
                        // Area ohne Klammer finden.
                        if (areaName.startsWith(area) && !areaName.contains("(")) {
                            selectItem(item, true);
                            return;
                        }
                    }
                }
            }
        }
        super.initList();
    }

    public SelectArea() {
        super(1);
    }
}
