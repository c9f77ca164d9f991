/*
 * Stores the given string unchanged as the plain-text balance of a Balance.
 */
package de.norlalin.htd.android.lib.dbobj;

import de.norlalin.htd.android.lib.client.dao.Balance;

public class KontostandInfo extends Balance {
    @Deprecated
    public KontostandInfo(String xml) {
        this.m_sBalancePlainText = xml;
    }
}
