/*
 * Loads the payment server's form and watches each page start, waiting for the one that goes to
 * the form's TermUrl. authorize reads the TermUrl with findFieldValue, resets
 * authorizationCompleted and loads the html. The WebViewClient compares the start of each loading
 * URL with postbackUrl. On the first match it stops the load and runs READ_FORM_JS on the page
 * still shown. completeAuthorization parses the JSON result and hands MD, PaRes and the TermUrl to
 * the listener. The progress and error callbacks go straight to the listener.
 */
package de.norlalin.htd.android.lib.s3d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.norlalin.htd.android.lib.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the 3-D Secure pages of the card issuer. authorize loads the page of the payment server
 * whose form sends the card holder to the issuer; when the issuer's page posts the result (MD and
 * PaRes) to the TermUrl of that form, the post is stopped and the listener gets the values.
 */
public class S3DWebView extends WebView {

    private static final String TAG = "S3DWebView";

    // reads the fields of the form that is about to be posted to the TermUrl
    private static final String READ_FORM_JS = "(function(){function v(n){var e=document.getElementsByName(n);"
            + "return e.length>0?e[0].value:'';}return [v('MD'),v('PaRes')];})()";

    /**
     * When true, page starts, the TermUrl and load errors are written to the log.
     */
    public boolean debugMode = false;
    public S3DViewAuthorizationListener authorizationListener;
    /**
     * The TermUrl read by authorize; null when the html has no such field, and then no page is
     * intercepted.
     */
    public String postbackUrl;
    /**
     * Set on the first page start that goes to the TermUrl, so a later start of the same URL loads
     * normally and the listener hears of completion once.
     */
    public boolean authorizationCompleted = false;

    public S3DWebView(Context context) {
        super(context);
        init();
    }

    public S3DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // JavaScript is needed both for the pages in the flow and for READ_FORM_JS.
        getSettings().setJavaScriptEnabled(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (authorizationListener != null) {
                    authorizationListener.onAuthorizationWebPageLoadingProgressChanged(newProgress);
                }
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (debugMode) {
                    Logger.d(TAG, "page started: " + url);
                }
                if (!authorizationCompleted && postbackUrl != null && url.startsWith(postbackUrl)) {
                    authorizationCompleted = true;
                    view.stopLoading();
                    // evaluateJavascript hands the script's result to the callback as JSON text,
                    // here an array such as ["abc","eJz..."].
                    view.evaluateJavascript(READ_FORM_JS, S3DWebView.this::completeAuthorization);
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (debugMode) {
                    Logger.e(TAG, "error " + errorCode + " " + description + ": " + failingUrl);
                }
                if (authorizationListener != null) {
                    authorizationListener.onAuthorizationWebPageLoadingError(errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAuthorizationListener(S3DViewAuthorizationListener authorizationListener) {
        this.authorizationListener = authorizationListener;
    }

    public void authorize(String html) {
        postbackUrl = findFieldValue(html, "TermUrl");
        authorizationCompleted = false;
        if (debugMode) {
            Logger.d(TAG, "authorize, TermUrl: " + postbackUrl);
        }
        if (authorizationListener != null) {
            authorizationListener.onAuthorizationStarted(this);
        }
        // No base URL is given, so the html is loaded as a document of its own.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void completeAuthorization(String formValues) {
        String md = "";
        String paRes = "";
        try {
            // optString gives "" for a missing entry. If the result can't be parsed, both values
            // stay "" and the listener is still called.
            JSONArray values = new JSONArray(formValues);
            md = values.optString(0);
            paRes = values.optString(1);
        } catch (JSONException e) {
            Logger.e(TAG, "form not readable: " + formValues);
        }
        if (authorizationListener != null) {
            authorizationListener.onAuthorizationCompleted(md, paRes, postbackUrl);
        }
    }

    /**
     * The value of the input field named name in html, or null without such a field.
     */
    private static String findFieldValue(String html, String name) {
        Matcher input = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (input.find()) {
            String tag = input.group();
            if (name.equalsIgnoreCase(attribute(tag, "name"))) {
                String value = attribute(tag, "value");
                return value == null ? null : Html.fromHtml(value).toString();
            }
        }
        return null;
    }

    private static String attribute(String tag, String attribute) {
        // Only quoted values are found, and a value ends at the first quote of either kind.
        // Unquoted attributes give null.
        Matcher m = Pattern.compile("\\b" + attribute + "\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE)
                .matcher(tag);
        return m.find() ? m.group(1) : null;
    }
}
