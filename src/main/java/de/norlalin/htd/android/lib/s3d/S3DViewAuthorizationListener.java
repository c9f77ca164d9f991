package de.norlalin.htd.android.lib.s3d;

/**
 * Follows a 3-D Secure authorization in an {@link S3DWebView}.
 */
public interface S3DViewAuthorizationListener {

    void onAuthorizationStarted(S3DWebView view);

    void onAuthorizationWebPageLoadingProgressChanged(int progress);

    void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl);

    /**
     * The card issuer's page posts MD and PaRes back to xServerUrl (the TermUrl of the form that
     * started the authorization); the listener sends them there itself.
     */
    void onAuthorizationCompleted(String MD, String PaRes, String xServerUrl);
}
