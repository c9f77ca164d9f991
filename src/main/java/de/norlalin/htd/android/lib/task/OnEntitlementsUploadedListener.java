/*
 * Called after an entitlements upload finishes, with an error message string.
 */
package de.norlalin.htd.android.lib.task;

public interface OnEntitlementsUploadedListener {
    void onEntitlementsUploaded(final String errorMsg);
}
