/*
 * Wraps a WebView that onViewCreated configures once, with default caching, no scroll bars, a
 * single-column layout and JavaScript on. Its WebViewClient reads the two optional listeners at
 * event time, so they can be set or swapped through the setters after inflation. One listener is
 * told when a page finishes, and the other may take over navigation to chosen URLs.
 */
package de.norlalin.htd.android.lib.ui.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.listener.OverrideUrlListener;

/**
 * A view that hold a WebView element.
 * no fixed size
 */
public class WebViewScaledSize extends InflatedFrameLayout {

    /**
     * Assigned from the superclass constructor, so it must keep no initializer; loadUrl relies on
     * it being set by then.
     */
    private WebView webView;
    private OverrideUrlListener overrideUrlListener;
    private WebClientCallbacks webClientCallbacks;

    public WebViewScaledSize(Context context) {
        super(context);
    }

    public WebViewScaledSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewScaledSize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_web_scale_size;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, AttributeSet attrs) {
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // SINGLE_COLUMN moves the content into one column as wide as the view.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, final String url) {
                // Null until setWebClient is called, so page completions before that are not
                // reported.
                if (webClientCallbacks != null) {
                    webClientCallbacks.onPageFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL, so the listener's action
                // replaces it. Returning false, including when no listener is set, lets the
                // WebView load it itself.
                if (overrideUrlListener != null &&
                        overrideUrlListener.isOverrideUrlCase(url)) {
                    overrideUrlListener.overrideUrlAction(url);
                    return true;
                }

                return false;
            }
        });
    }

    public interface WebClientCallbacks {
        void onPageFinished();
    }

    /**
     * Load url using internal WebView
     *
     * @param url URL String
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Set an listener to prevent url handling
     *
     * @param overrideUrlListener device handling listener, ignore
     *                            all handling and use OverrideUrlListener#overrideUrlAction
     */
    public void setOverrideUrlListener(OverrideUrlListener overrideUrlListener) {
        this.overrideUrlListener = overrideUrlListener;
    }

    public void setWebClient(WebClientCallbacks webClientCallbacks) {
        this.webClientCallbacks = webClientCallbacks;
    }
}
