package de.norlalin.htd.android.lib.ui.listener

/**
 * Listener for urls that are handled separately.
 */
interface OverrideUrlListener {

    /**
     * @param overrideUrl the url to check
     * @return true if overrideUrl is an override case
     * */
    fun isOverrideUrlCase(overrideUrl: String): Boolean

    /**
     * @param overrideUrl the url to react on
     * */
    fun overrideUrlAction(overrideUrl: String)
}
