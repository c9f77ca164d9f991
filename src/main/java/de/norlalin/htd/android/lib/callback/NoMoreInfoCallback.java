/*
 * Callback pair keyed by an info id string: one method answers whether that info should stay
 * hidden, the other records that it should not be shown again.
 */
package de.norlalin.htd.android.lib.callback;

public interface NoMoreInfoCallback {
    public boolean shouldNotShow(String infoId);
    public void onDontShowFurther(String infoId);
}
