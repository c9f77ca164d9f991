package de.norlalin.htd.android.lib.util;

/**
 * Told when a switch to another region (KVP) has finished, e.g. by ApplicationStateManager.
 */
public interface IHtdRegionChangedListener {

    void onHtdRegionChanged();
}
