package de.norlalin.htd.android.lib;

import android.content.Intent;

import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.util.Logger;

/**
 * Activity without a screen of its own for calls from other apps. The external tasks run with it
 * and hand their connector back through finishForResult.
 */
public class HTDHiddenActivity extends BaseActivity {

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
