/*
 * Callback that receives the trigger once a tariff update chain finishes.
 */
package de.norlalin.htd.android.lib.update;

public interface TarifUpdateListener {
	void onTarifUpdated(TarifUpdateManager.Trigger trigger);
}
