package de.norlalin.htd.android.lib;

import android.content.Intent;
import android.os.Bundle;

import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.external.ExternalSynchronisation;
import de.norlalin.htd.android.lib.external.ExternalTopseller;
import de.norlalin.htd.android.lib.util.Logger;

/**
 * Activity without a screen of its own for calls from other apps. The external tasks run with it
 * and hand their connector back through finishForResult.
 */
public class HTDHiddenActivity extends BaseActivity {

    /** Runs the external task of the connector's function (50 synchronisation, 70 topseller search). */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExternalConnector connector = (ExternalConnector) getIntent().getSerializableExtra(ExternalConnector.EXTERNAL_CONNECTOR_NAME);
        if (connector.getStartFunction() == ExternalConnector.FUNKTION_SYNCHRONISATION) {
            new ExternalSynchronisation(this, connector).execute();
        } else if (connector.getStartFunction() == ExternalConnector.FUNKTION_TOPSELLER_SUCHEN) {
            new ExternalTopseller(this, connector).execute();
        } else {
            connector.setResult(ExternalConnector.RESULT_ERROR);
            finishForResult(connector);
        }
    }

    /**
     * Returns the connector to the calling app as RESULT_OK and closes this activity. The result
     * code of the action itself travels inside the connector.
     */
    public void finishForResult(ExternalConnector connector) {
        Logger.v(getTag(), "finishForResult!");
        Intent intent = new Intent();
        intent.putExtra("EXTERNAL_CONNECTOR", connector);
        setResult(RESULT_OK, intent);
        finish();
    }
}
