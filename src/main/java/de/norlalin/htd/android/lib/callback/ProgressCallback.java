/*
 * Callback that shows a progress text and later hides that progress again.
 */
package de.norlalin.htd.android.lib.callback;

public interface ProgressCallback {
    public void onProgress(String text);

    public void hideProgress();
}
