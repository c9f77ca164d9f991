package de.norlalin.htd.android.lib.util;

import android.webkit.WebViewClient;

/**
 * The app's WebViewClient: set on a WebView, it keeps every followed link inside that WebView
 * instead of handing it to the browser.
 */
public class HtdWebViewClient extends WebViewClient {
}
