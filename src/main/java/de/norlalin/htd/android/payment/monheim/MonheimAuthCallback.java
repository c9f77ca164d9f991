package de.norlalin.htd.android.payment.monheim;

/**
 * Interface to communicate between {@link MonheimAuthFragment} and the calling part.
 */
@Deprecated
public interface MonheimAuthCallback {

    /**
     * Called when the web view is sent to the success redirect, just before the fragment closes.
     */
    void onMhpAuthSuccess();
}
