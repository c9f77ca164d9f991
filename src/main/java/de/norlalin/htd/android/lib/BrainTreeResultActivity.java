/*
 * Activity with no members of its own; it behaves as a plain Activity.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;

public class BrainTreeResultActivity extends Activity {
}
