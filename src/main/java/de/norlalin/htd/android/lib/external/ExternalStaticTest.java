/*
 * Checks whether stored tariff menu data exists for the connector's initial KVP id and reports it
 * through the connector's result code: 1 when a record with non-empty data is loaded, 2 when none
 * is found or its data is empty.
 */
package de.norlalin.htd.android.lib.external;

import android.content.Context;

import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.util.Logger;

/**
 * Prüfen ob für den übergebenen Kvp-Identifikator die notwendigen Strukturdaten vorhanden sind
 * Wenn Ticketstore leer ist, dann Fehlermeldung zurückgeben
 *
 * @deprecated
 *
 */
@Deprecated
public class ExternalStaticTest {

  public static final String TAG = ExternalStaticTest.class.getCanonicalName();

  public Context context;
  public ExternalConnector connector;

  public ExternalStaticTest(Context context, ExternalConnector connector) {
    this.context = context;
    this.connector = connector;
  }

  public ExternalConnector execute() {
    TarifMenueRecord menuRecord = DBHandler.getInstance(this.context).loadOrgFromDB(connector.getInitialKvp());

    // The null check comes first, so a missing record yields 2 instead of a NullPointerException.
    if (menuRecord != null && menuRecord.getData().length() > 0) {
      connector.setResult(1);
    } else {
      connector.setResult(2);
    }
    if (menuRecord != null) {
      Logger.i(TAG, menuRecord.getName());
    }
    return connector;
  }

}
