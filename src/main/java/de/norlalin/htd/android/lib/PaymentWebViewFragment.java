/*
 * Shows a payment web page in a WebView and turns certain URLs into server calls. newInstance puts
 * the url and payment method into the arguments; onCreate reads them, onCreateView finds the
 * progress bar and WebView, and onActivityCreated configures the WebView and loads the page. The
 * overriding HtdWebViewClient catches confirm and cancel links, which start confirm or cancel
 * requests using the customer id from the query string. It also catches final redirect pages,
 * which report to the success/fail callback, are tracked, and close the fragment. onDataAvailable
 * clears the pending id stored under "ID_TO_SEND" and then pops two back-stack entries after a
 * confirm, or passes a back press to the back handler after a cancel. While the fragment is
 * resumed, back presses step through web history first and then cancel any pending customer.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.HtdWebViewClient;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.CallbackResult;

import java.util.Set;

/**
 * A fragment that shows a payment web page and confirms or cancels the customer.
 */
public class PaymentWebViewFragment extends FragmentBase implements DownloadThreadListener {

    /**
     * Shown in the header on every onResume, so setTitle must be called before the fragment
     * resumes to take effect.
     */
    public String title = "";
    public String url = "";
    public String paymentMethod = "";
    public ProgressBar progressBar = null;
    public WebView webView = null;
    public HtdWebViewClient webViewClient = null;
    /**
     * May be null. It is called only for the CCDPSuccess and CCDPFail redirect pages.
     */
    public CallbackResult<Boolean> successFailCallback;

    /**
     * Create a new instance of PaymentWebViewFragment showing the given url.
     */
    public static PaymentWebViewFragment newInstance(final String url) {
        return newInstance(url, null);
    }

    /**
     * Create a new instance of PaymentWebViewFragment showing the given url
     * for the given payment method.
     */
    public static PaymentWebViewFragment newInstance(final String url, final String paymentMethod) {
        // Empty or null values are left out of the bundle. onCreate then falls back to "" for url
        // and keeps the default "" for paymentMethod.
        final Bundle args = new Bundle();

        if (!TextUtils.isEmpty(paymentMethod)) {
            args.putString("paymentMethod", paymentMethod);
        }
        if (!TextUtils.isEmpty(url)) {
            args.putString("url", url);
        }

        final PaymentWebViewFragment frag = new PaymentWebViewFragment();
        frag.setArguments(args);
        return frag;
    }

    @SuppressWarnings("unused")
    public void setSuccessFailCallback(final CallbackResult<Boolean> successFailCallback) {
        this.successFailCallback = successFailCallback;
    }

    @SuppressWarnings("unused")
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Builds the preset cancel request for this customer id, passing this fragment to the preset,
     * and sends it.
     */
    public final void cancelCustomer(final String kundeId) {
        final DownloadProcessData data = DownloadProcessDataPreset
                .getLogpayCancelCustomer(this, kundeId).build();
        DownloadProcess.getDataFromServer(data);
    }

    /**
     * Both values are HTML-encoded before going into the XML body. The request carries the value
     * returned by CredentialsUtils.getPinOrScode(), and its reply returns here to onDataAvailable
     * as "generic.ConfirmCustomerProcess".
     */
    public final void confirmCustomer(final String kundeId, final String orgName) {
        final String body = "<kundeId>" + TextUtils.htmlEncode(kundeId) + "</kundeId>" +
                "<orgName>" + TextUtils.htmlEncode(orgName) + "</orgName>";
        final DownloadProcessData build = new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.ConfirmCustomerProcess")
                .body(body)
                .pin(CredentialsUtils.getPinOrScode())
                .build();
        DownloadProcess.getDataFromServer(build);
    }

    /**
     * Prefers the kundeId parameter over kunde_id and returns "" when neither is present. For
     * example, "…/confirm?kundeId=42" gives "42".
     */
    public final String extractKundeId(final String url) {

        final Uri parse = Uri.parse(url);
        final Set<String> parameterNames = parse.getQueryParameterNames();
        String kundeId = "";

        if (parameterNames.contains("kundeId")) {
            kundeId = parse.getQueryParameter("kundeId");
        } else if (parameterNames.contains("kunde_id")) {
            kundeId = parse.getQueryParameter("kunde_id");
        }

        return kundeId;
    }

    /**
     * Looks up orgName first and then org_name, and lowercases any non-empty result. For example,
     * "orgName=ABC" gives "abc". When neither parameter is present it returns "".
     */
    public final String extractOrgName(final String url) {
        final Uri parse = Uri.parse(url);
        final Set<String> parameterNames = parse.getQueryParameterNames();
        String orgName = "";
        if (parameterNames.contains("orgName")) {
            orgName = parse.getQueryParameter("orgName");
        } else if (parameterNames.contains("org_name")) {
            orgName = parse.getQueryParameter("org_name");
        }
        return TextUtil.isFull(orgName) ? orgName.toLowerCase() : orgName;
    }

    /**
     * Returns null when the URL has no paymethod_type parameter.
     */
    public final String extractPaymentType(final String url) {
        return Uri.parse(url).getQueryParameter("paymethod_type");
    }

    /**
     * Pops two entries from the back stack.
     */
    public final void popTwoFragments() {
        // Each call pops one entry, so this removes this page and the entry beneath it. Nothing
        // happens once the fragment is detached.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Any exception from popBackStack is swallowed, for example the IllegalStateException the
     * FragmentManager throws after state has been saved.
     */
    public final void popFragmentSafely() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                activity.getSupportFragmentManager().popBackStack();
            } catch (final Exception e) {
                // ignored
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Logger.i(getTAG(), "onActivityCreated");

        // This client is replaced at the second setWebViewClient call below, where the field is
        // reassigned to the overriding subclass that the WebView keeps.
        this.webViewClient = new HtdWebViewClient();

        final ProgressChromeClient chromeClient = new ProgressChromeClient();

        // The chrome client forwards load progress to setProgressValue.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // get the settings and set some special settings for our web view
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("");

        webView.setWebViewClient(webViewClient = new HtdWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Confirm links come in two forms: "/confirm?kundeId", or a PaymentMethodsProcess
                // flow URL that carries kunde_id. Returning true keeps the WebView from loading
                // the link, since the server request replaces it.
                if (url.contains("/confirm?kundeId")
                        || (url.contains("web.PaymentMethodsProcess.flow?") && url.contains("kunde_id"))) {
                    final String kundeId = extractKundeId(url);
                    final String orgName = extractOrgName(url);

                    confirmCustomer(kundeId, orgName);
                    return true;
                } else if (url.contains("/cancel?kundeId")) {
                    final String kundeId = extractKundeId(url);
                    cancelCustomer(kundeId);
                    return true;
                } else if (url.contains("/portals/web/mobile") || url.contains("CCDPSuccess.html") || url.contains("CCDPFail.html")) {
                    if (successFailCallback != null) {
                        if (url.contains("CCDPSuccess.html")) {
                            successFailCallback.onResult(true);
                        } else if (url.contains("CCDPFail.html")) {
                            successFailCallback.onResult(false);
                        }
                    }

                    // final redirect: track the payment type and close this fragment
                    if (isAdded()) {
                        BaseTracker.trackAddPaymentMethod(extractPaymentType(url));

                        popFragmentSafely();
                    }
                    return false;
                }

                return false;
            }
        });

        // The bar starts empty, and setProgressValue hides it when loading reaches the maximum.
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.progressbar_webview));

        // With no url from the arguments, nothing is loaded and the WebView stays blank.
        if (TextUtil.isFull(url)) {
            webView.loadUrl(url);
        }

        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.subscribeForBackButton(this);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        Logger.i(getTAG(), "onAttach()");
    }

    @Override
    public void onBackPressed() {
        // If the web page has history, back goes one page back inside the WebView. Otherwise the
        // fragment stops receiving back presses. A pending customer id then triggers a cancel
        // request; without one, the back press is passed on to the activity.
        super.onBackPressed();
        if (!webView.canGoBack()) {

            final BackButtonHandler backButtonHandler = getBackButtonHandler();
            if (backButtonHandler != null) {
                backButtonHandler.unsubscribeForBackButton();
            }

            // cancel a pending customer if there is one
            final String kundeId = getPendingId();
            if (!TextUtil.isEmpty(kundeId)) {
                cancelCustomer(kundeId);
            } else {
                getActivity().onBackPressed();
            }
        } else {

            webView.goBack();
        }
    }

    /**
     * Read the url and payment method from the arguments.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // A missing "url" key becomes "", which the load check in onActivityCreated skips.
            url = args.getString("url", "");
            if (args.containsKey("paymentMethod")) {
                paymentMethod = args.getString("paymentMethod", "");
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View parent = inflater.inflate(R.layout.frag_webview, container, false);

        // Prepare progress bar
        progressBar = (ProgressBar) parent.findViewById(R.id.progressBar);
        // The maximum of 100 matches the 0–100 progress scale that WebChromeClient reports.
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);

        // Get the web view
        webView = (WebView) parent.findViewById(R.id.webView1);

        return parent;
    }

    @Override
    public void onDataAvailable(final String processName) {

        final String error = ProcessDataHandler.getErrorMsg();

        // On error only the dialog is shown, so the pending id stays stored and a later back press
        // still cancels it.
        if (!TextUtils.isEmpty(error)) {
            final ErrorData errorData = new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(error)
                    .build();

            HtdDialog.Error.show(errorData);
        } else {
            if (processName.equals("logpay.CancelCustomerProcess")
                    || processName.equals("generic.ConfirmCustomerProcess")) {

                // Clearing the id after a successful confirm or cancel stops a later back press
                // from cancelling the same customer again.
                clearPendingId();

                final BackButtonHandler backButtonHandler = getBackButtonHandler();

                // After a confirm, the payment method is tracked if one was passed in, and this
                // page plus the one below it are popped. After a cancel, the back handler receives
                // the back press instead.
                if ("generic.ConfirmCustomerProcess".equals(processName)) {
                    if (!TextUtils.isEmpty(paymentMethod)) {
                        BaseTracker.trackAddPaymentMethod(paymentMethod);
                    }
                    popTwoFragments();
                } else if (backButtonHandler != null) {
                    backButtonHandler.onBackPressed();
                }
            }
        }

    }

    /**
     * Together with onResume, this means back presses reach this fragment only while it is in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.unsubscribeForBackButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.v(getTAG(), "onResume");

        updateHeader(title);

        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.subscribeForBackButton(this);
        }
    }

    @Override
    public String getTAG() {
        return "PaymentWebView";
    }

    @Override
    public FragmentBase reset() {
        // Returns the same instance instead of a fresh one.
        return this;
    }

    /**
     * The bar is hidden once progress reaches its maximum: 100 sets it to GONE, while 99 only
     * updates it. Nothing in this class makes it visible again after that.
     */
    public void setProgressValue(final int newProgress) {

        progressBar.setProgress(newProgress);

        // finished!
        if (newProgress >= progressBar.getMax()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the id stored under "ID_TO_SEND", or "" when none is stored. An empty result makes
     * onBackPressed skip the cancel request.
     */
    public final String getPendingId() {
        final String kundeId = EjcGlobal.getSharedPreferences().getString("ID_TO_SEND", "");
        return kundeId;
    }

    public final void clearPendingId() {
        EjcGlobal.getSharedPreferences().edit().remove("ID_TO_SEND").apply();
    }

    /**
     * Inner class, so it can call setProgressValue on the enclosing fragment before doing the
     * default progress handling.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {

            setProgressValue(newProgress);

            super.onProgressChanged(view, newProgress);
        }
    }
}
