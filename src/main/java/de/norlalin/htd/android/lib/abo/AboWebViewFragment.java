/*
 * Shows a web-based order and account flow in a WebView, sending a bearer token and app headers
 * with each top-level load it starts. onCreate reads url, token and title from the arguments,
 * onCreateView finds the progress bar and web view, and onActivityCreated configures the view. It
 * then either loads the initial URL at once or, with no token, starts GetTokenFromServiceTask;
 * that task's callbacks arrive off the UI thread and are posted back to load the page or show an
 * error dialog. AboWebViewClient hands external, tel and mailto links to other apps, tracks
 * whether the page matches the success pattern (which turns off back navigation in the web
 * history), and refreshes the token after a 401 from the initial origin. Downloads, data URLs and
 * file uploads go to DownloadManager, a local file, or a chooser activity whose result returns
 * through onActivityResult.
 */
package de.norlalin.htd.android.lib.abo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.oauth.Token;
import de.norlalin.htd.android.lib.api.oauth.TokenRepository;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Response;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AboWebViewFragment extends FragmentBase implements TokenReceiveListener {
    /**
     * Matched with String.matches, so the whole URL must match, hence the leading and trailing .*
     * in each alternative; for example a URL ending in /order/123/status?x=1 matches the first
     * alternative and one ending in /contract/terminate/success matches the third.
     */
    public static String successUrlPattern = "(.*order.*/status.*)|(.*profile/success.*)|(.*contract/((change-product)|(terminate)|(loss))/success.*)";
    /**
     * Filled from the "title" argument and pushed to the header on every onResume.
     */
    public String pageTitle = "";

    @Override
    public String getTAG() {
        return "AboWebView";
    }
    /**
     * Receives a single Uri, or null on cancel, for request code 431 and is cleared once answered.
     */
    public ValueCallback uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it must be answered exactly once, with a result or
     * null, and is cleared afterwards so a later chooser starts fresh.
     */
    public ValueCallback filePathCallback;
    public String initialUrl;
    /**
     * Bearer token placed in the Authorization header; it comes from the arguments, from
     * GetTokenResponse, or from a forced refresh after a 401.
     */
    public String accessToken;
    /**
     * Created by fetchToken and dismissed by both token callbacks, which are only reached through
     * that task.
     */
    public Dialog progressDialog5;
    public ProgressBar progressBar = null;
    public WebView webView = null;
    /**
     * Epoch milliseconds of the last successful forced refresh; the initial 0 means the first
     * qualifying 401 always starts a refresh.
     */
    public long lastTokenRefreshTime = 0;
    /**
     * True while the last navigation matched successUrlPattern; handleBackKey then stops stepping
     * back through the web history.
     */
    public boolean isSuccessPage = false;

    @Override
    public FragmentBase reset() {
        return this;
    }

    /**
     * Show dialog in the main thread.
     * @param message Message shown in the dialog.
     */
    private void showTokenErrorDialog(String message) {
        // Dismissed first so the blocking progress dialog does not stay up behind the error
        // dialog.
        progressDialog5.dismiss();
        HtdDialog.Error.show(new ErrorData.Builder()
                .context(getActivity())
                .processName("AboToken")
                .msg(message)
                .msgIfNoErrAvailable(getString(R.string.err_msg_please_try_later))
                .clickListener(new BackButtonClickListener(this)).build());
    }

    @Override
    public void OnTokenReceiveError(String err) {
        // Called on the token task's background thread, so the dialog is posted to the UI thread;
        // when the fragment is detached there is no activity to show it in and the error is
        // dropped.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> showTokenErrorDialog(err));
        }
    }

    /**
     * Load the initial URL. Hide the progress dialog.
     */
    private void loadInitialUrl() {
        progressDialog5.dismiss();
        // The token may still be null if the response had no parsable token; then only the dialog
        // is dismissed and no page is loaded.
        if (TextUtil.isFull(initialUrl) && this.accessToken != null) {
            loadUrlWithAuth(webView, initialUrl);
        }
    }

    @Override
    public void OnTokenReceived(GetTokenResponse accessToken) {
        // Stored before the hop to the UI thread so loadInitialUrl reads the new value.
        this.accessToken = accessToken.getToken();

        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(this::loadInitialUrl);
        }
    }

    public final void addAppHeaders(HashMap<String, String> headers) {
        ApplicationEnvironment env = ApplicationEnvironment.getInstance(getContext());
        // Any exception ends the block silently, and headers already put stay; if getDeviceId
        // throws, app-name, app-version and device-type are still sent.
        try {
            headers.put("app-name", env.getAppName());
            headers.put("app-version", env.getVersionName());
            headers.put("device-type", env.getDeviceName());
            headers.put("device-id", env.getDeviceId());
            headers.put("os-version", env.getSystemVersion());
            headers.put("os-type", env.getDeviceType());
            headers.put("accept-language", env.getLanguage());
        } catch (Exception ex) { }
    }

    public final void fetchToken() {
        // Assigned before the task starts because both of the task's callbacks dismiss it.
        progressDialog5 = HtdDialog.Progress.showDefault(getContext());
        (new GetTokenFromServiceTask(this)).execute();
    }

    /**
     * Start a download if write permission is granted. Otherwise request permissions.
     * @param url Url of the file to download.
     * @param userAgent Useragent.
     * @param contentDisposition Contentdisposition.
     * @param mimetype Mimetype.
     * @param contentLength Content length.
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Without the write permission the permission is requested with code 1001 and the download
        // is not started here, so the user has to trigger it again.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        } else {
            // Data URLs carry their content inline and cannot be fetched by DownloadManager, so
            // they are decoded and written locally instead.
            if (url.startsWith("data:")) {
                createAndSaveFileFromBase64Url(url);
            } else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);

                // The WebView's cookies are copied onto the request so the download runs in the
                // same web session as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription(getString(R.string.msg_downloading_file));

                // The name comes from Content-Disposition when present, otherwise from the URL and
                // MIME type, and is used both as the notification title and as the file name in
                // Downloads.
                String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                request.setTitle(filename);

                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getContext(), getString(R.string.msg_downloading_file), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks whether the given URL points to the same origin as the initial URL.
     * @param uri The URL to check.
     * @return true if scheme and host match those of the initial URL.
     */
    private boolean isInitialUrlOrigin(Uri uri) {
        // Scheme and host are compared ignoring case while port and path are ignored, so an https
        // page on the same host matches and an http page on that host does not; a missing initial
        // URL or host never matches.
        if (uri == null || TextUtils.isEmpty(initialUrl)) {
            return false;
        }
        Uri initial = Uri.parse(initialUrl);
        String initialHost = initial.getHost();
        String initialScheme = initial.getScheme();
        return initialHost != null && initialScheme != null
                && initialHost.equalsIgnoreCase(uri.getHost())
                && initialScheme.equalsIgnoreCase(uri.getScheme());
    }

    public final void loadUrlWithAuth(WebView webView, String url) {
        // The Authorization header goes only with this top-level request; later navigations
        // started by the page get no header from this method.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + this.accessToken);
        this.addAppHeaders(headers);
        webView.loadUrl(url, headers);
    }

    public final void openFile(String mime, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(uri, mime);
        // Lets the chosen viewer read the FileProvider content URI it would otherwise not have
        // access to.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starts the viewer only if some activity can handle the MIME type; otherwise nothing is
        // shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        }
    }

    public void createAndSaveFileFromBase64Url(String url) {
        // The payload is always saved and opened as a PDF in the public Downloads folder, whatever
        // type the data URL declares.
        File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String filename = "attachment_" + new Date().toLocaleString() + ".pdf";
        File file = new File(filePath, filename);
        try {
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Takes everything after the first comma; for "data:application/pdf;base64,AAAA" the
            // decoded input is "AAAA" (flag 0 is Base64.DEFAULT).
            String base64EncodedString = url.substring(url.indexOf(",") + 1);
            byte[] decodedBytes = Base64.decode(base64EncodedString, 0);
            try (OutputStream os = new FileOutputStream(file)) {
                os.write(decodedBytes);
            }

            //Tell the media scanner about the new file so that it is immediately available to the user.
            MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.i("ExternalStorage", "Scanned " + path + ":");
                            Logger.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            // The authority, package name plus ".htdfileprovider", has to match a FileProvider
            // declared for the app or getUriForFile throws.
            openFile("application/pdf", FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".htdfileprovider", file));
        } catch (IOException e) {
            // Write failures are logged and shown as a toast rather than raised.
            Logger.w("ExternalStorage", "Error writing " + file, e);
            Toast.makeText(getContext(), R.string.err_download_init_data, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on onCreateView having already set webView and progressBar.
        super.onActivityCreated(savedInstanceState);
        Logger.i("AboWebView", "onActivityCreated");

        webView.setWebChromeClient(new AboWebChromeClient());

        webView.setWebViewClient(new AboWebViewClient());

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startDownload(url, userAgent, contentDisposition, mimetype, contentLength));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDefaultTextEncodingName("");

        CookieManager cookieManager = CookieManager.getInstance();

        // Third-party cookies are accepted so embedded content from other domains can keep its own
        // session.
        cookieManager.setAcceptThirdPartyCookies(AboWebViewFragment.this.webView, true);

        progressBar.setProgress(0);

        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));

        webView.setOnKeyListener((v, keyCode, event) -> handleBackKey(v, keyCode, event));

        // Three cases: with a URL and a token the page loads now; with no token a token is fetched
        // first and loaded in OnTokenReceived; with a token but no URL nothing is loaded.
        if (TextUtil.isFull(initialUrl) && this.accessToken != null) {
            loadUrlWithAuth(webView, initialUrl);
        } else if (TextUtils.isEmpty(this.accessToken)) {
            fetchToken();
        }
    }

    /**
     * Handles back button.
     * @param v View.
     * @param keyCode Keycode.
     * @param event Keyevent.
     * @return Indicates if a key press is handled.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key-down; on the success page, or when there is no history, it returns
        // false so the key falls through to the host's normal back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            WebView webView = (WebView) v;
            if ((keyCode == KeyEvent.KEYCODE_BACK) && !isSuccessPage) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 432 is the code used by onShowFileChooser; 431 feeds the single-Uri uploadMessage
        // callback.
        if (requestCode == 431) {
            if (null == this.uploadMessage)
                return;
            // A cancelled or failed pick delivers null so the waiting page input is still
            // completed.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            this.uploadMessage = null;
        } else if (requestCode == 432) {
            if (null == this.filePathCallback) {
                return;
            }
            // parseResult turns the result into a Uri array, or null on cancel, and the callback
            // is cleared so the next chooser is not treated as pending.
            this.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            this.filePathCallback = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.i("AboWebView", "onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the entries stored in the bundle, and
        // store the values in the instance variables
        this.initialUrl = getArguments().getString("url");
        // Missing arguments read as null; the no-argument newInstance may leave "token" out, which
        // leads onActivityCreated to fetch one.
        this.accessToken = getArguments().getString("token");
        this.pageTitle = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.frag_webview, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // 100 matches the 0–100 range that onProgressChanged reports.
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);

        webView = (WebView) view.findViewById(R.id.webView1);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("AboWebView", "onResume");

        // Update the visual elements at the header
        updateHeader(pageTitle);
    }

    public void setTitle(String title) {
        pageTitle = title;
    }

    public void setProgressValue(int val) {
        // The bar is hidden once a load reaches its maximum, and since only onCreateView makes it
        // visible, later loads do not show it again.
        progressBar.setProgress(val);
        if (val >= progressBar.getMax()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Checks whether the provided URL matches the success patterns
     * @param url The URL to check
     * @return true if the URL matches the success URL pattern
     */
    public final boolean matchesSuccessPattern(String url) {
        // Whole-string match, so the pattern needs its own wildcards.
        return url.matches(successUrlPattern);
    }

    /**
     * Handles URL loading, load errors and the token refresh on HTTP 401.
     */
    public class AboWebViewClient extends WebViewClient {

        /**
         * Older single-string overload; it applies the same routing as the WebResourceRequest
         * version below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.e("AboWebView", url);
            // A plain substring test, so a marker anywhere in the URL counts; a URL ending in
            // ?requestType=external opens with ACTION_VIEW after the marker is removed, leaving a
            // trailing "?".
            if (url.contains("requestType=external") || url.contains("tel:") || url.contains("mailto:")) {
                // open the intent
                String action=Intent.ACTION_VIEW;
                if(url.startsWith("mailto:")){
                    action=Intent.ACTION_SENDTO;
                }
                if(url.startsWith("tel:")){
                    action=Intent.ACTION_DIAL;
                }
                Intent intent = new Intent(action,Uri.parse(url.replace("requestType=external", "")));
                try {
                    // Returning true after this stops the WebView from loading the URL itself,
                    // even when no app handled it and only a stack trace is printed.
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }

                return true;
            } else
            {
                // Re-evaluated on each navigation, so moving on from a success page turns back
                // navigation on again.
                AboWebViewFragment.this.isSuccessPage = AboWebViewFragment.this.matchesSuccessPattern(url);

                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url=request.getUrl().toString();
            Logger.e("TAG", url);
            // Same routing as the string overload: mailto opens ACTION_SENDTO, tel opens
            // ACTION_DIAL, other external links open ACTION_VIEW.
            if (url.contains("requestType=external") || url.contains("tel:") || url.contains("mailto:")) {
                // open the intent
                String action=Intent.ACTION_VIEW;
                if(url.startsWith("mailto:")){
                    action=Intent.ACTION_SENDTO;
                }
                if(url.startsWith("tel:")){
                    action=Intent.ACTION_DIAL;
                }
                Intent intent = new Intent(action,Uri.parse(url.replace("requestType=external", "")));
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }

                return true;
            } else {
                AboWebViewFragment.this.isSuccessPage = AboWebViewFragment.this.matchesSuccessPattern(url);

                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is also called for failed subresources, so only main-frame failures
            // show the error dialog.
            super.onReceivedError(view, request, error);
            if (isAdded() && request.isForMainFrame()) {
                // Confirming the dialog pops back through the fragment's back handler, leaving the
                // broken page.
                HtdDialog.Error.show(new ErrorData.Builder()
                        .context(getActivity())
                        .processName("AboWeb")
                        .msg(getString(R.string.err_msg_please_try_later))
                        .clickListener(new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                BackButtonHandler backButtonHandler = backHandlerOf(AboWebViewFragment.this);
                                if (backButtonHandler != null) {
                                    backButtonHandler.onBackPressed();
                                }
                            }
                        }).build());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Logger.e("AboWebView", "httpError: " + errorResponse.getStatusCode());
            // Only a 401 from the initial site's scheme and host triggers a refresh; a 401 from
            // another origin is only logged.
            if (errorResponse.getStatusCode() == 401 && AboWebViewFragment.this.isInitialUrlOrigin(request.getUrl())) {
                // A refresh is started only if the last successful one is over a minute old; with
                // a refresh at t=0, a 401 at 30 s is ignored and one at 61 s starts another.
                if (System.currentTimeMillis() - AboWebViewFragment.this.lastTokenRefreshTime > 60 * 1000) {
                    // forceRefreshToken runs on a new thread, and its result is posted back to the
                    // WebView's UI thread before any view or fragment state is touched.
                    new Thread(() -> {
                        TokenRepository tokenRepository = new TokenRepository();
                        Response<Token> tokenResult = tokenRepository.forceRefreshToken();
                        if (tokenResult != null && tokenResult.body() != null) {
                            view.post(() -> {
                                // The fragment can be detached while the refresh runs; then the
                                // new token is dropped.
                                if (!isAdded()) {
                                    return;
                                }
                                AboWebViewFragment.this.lastTokenRefreshTime = System.currentTimeMillis();
                                Logger.e("AboWebView", "onReceivedHttpError: Token refreshed");
                                Token refreshedToken = tokenResult.body();
                                // Stored before reloading so loadUrlWithAuth sends the refreshed
                                // token when it loads the URL that failed.
                                AboWebViewFragment.this.accessToken = refreshedToken.getAccessToken();

                                reloadUrlWithAuth(AboWebViewFragment.this, view, request.getUrl().toString());
                            });
                        }
                    }).start();
                }
            }
        }
    }

    public class AboWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Drives the progress bar, which hides itself at 100.
            AboWebViewFragment.this.setProgressValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Callback to open on a file upload.
         *
         * @param webView           Webview.
         * @param filePathCallback  Intent to receive the file access.
         * @param fileChooserParams File chooser definition.
         * @return Indicates if the file upload is started.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Cancel a still pending file chooser callback
            if (AboWebViewFragment.getFilePathCallback(AboWebViewFragment.this) != null) {
                // A chooser still waiting is answered with null first so its page input is
                // completed before the new callback replaces it.
                AboWebViewFragment.getFilePathCallback(AboWebViewFragment.this).onReceiveValue(null);
                AboWebViewFragment.setFilePathCallback(AboWebViewFragment.this, null);
            }

            AboWebViewFragment.setFilePathCallback(AboWebViewFragment.this, filePathCallback);

            Intent intent = fileChooserParams.createIntent();
            // Overrides the page's accept types so any file can be picked.
            intent.setType("*/*");

            try {
                AboWebViewFragment.this.startActivityForResult(intent, 432);
                return true;
            } catch (ActivityNotFoundException e) {
                // Cleared because no chooser will answer it; returning false tells the WebView the
                // chooser was not shown.
                AboWebViewFragment.setFilePathCallback(AboWebViewFragment.this, null);
                Toast.makeText(getActivity(), AboWebViewFragment.this.getString(R.string.err_no_app_to_handle), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }

    /**
     * The token and title may be null; a null token makes onActivityCreated fetch one from the
     * service.
     */
    public static AboWebViewFragment newInstance(String url, String token, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("token", token);
        args.putString("title", title);
        AboWebViewFragment fragment = new AboWebViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Erzeugt eine neue Instanz des AboWebViewFragments
     *
     * @return
     */
    public static AboWebViewFragment newInstance() {

        // The URL comes from the feature config, and no title is passed, so pageTitle stays null.
        String orderUrl = ProcessDataHandler.getFeatureConfig().getDeutschlandTicketConfig().getOrderLink();

        Bundle args = new Bundle();
        args.putString("url", orderUrl);
        // The global access token is passed unless both KvpUtils.isRegion(57L) and
        // FeatureManager's abo flag hold; in that case no token is passed and the fragment gets
        // one from GetTokenFromServiceTask.
        if (!KvpUtils.isRegion(57L) || !FeatureManager.getInstance().isAboEnabled()) {
            args.putString("token", EjcGlobal.getToken().getAccessToken());
        }
        AboWebViewFragment fragment = new AboWebViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static long getLastTokenRefreshTime(AboWebViewFragment fragment) {
        return fragment.lastTokenRefreshTime;
    }

    /**
     * Static accessors like this one are the way AboWebChromeClient reads and replaces the pending
     * file chooser callback.
     */
    public static ValueCallback getFilePathCallback(AboWebViewFragment fragment) {
        return fragment.filePathCallback;
    }

    public static void setSuccessPage(AboWebViewFragment fragment, boolean successPage) {
        fragment.isSuccessPage = successPage;
    }

    public static void setLastTokenRefreshTime(AboWebViewFragment fragment, long time) {
        fragment.lastTokenRefreshTime = time;
    }

    public static void setFilePathCallback(AboWebViewFragment fragment, ValueCallback valueCallback) {
        fragment.filePathCallback = valueCallback;
    }

    public static void setAccessToken(AboWebViewFragment fragment, String token) {
        fragment.accessToken = token;
    }

    public static boolean isSuccessUrl(AboWebViewFragment fragment, String url) {
        return fragment.matchesSuccessPattern(url);
    }

    /**
     * Used by the 401 refresh path to reload with the new token.
     */
    public static void reloadUrlWithAuth(AboWebViewFragment fragment, WebView view, String url) {
        fragment.loadUrlWithAuth(view, url);
    }

    /**
     * Provides a BackButtonHandler based on the context of the fragment.
     *
     * @return BackButtonHandler
     */
    public static BackButtonHandler backHandlerOf(AboWebViewFragment fragment) {
        return fragment.getBackButtonHandler();
    }

    /**
     * Provides a BackButtonHandler based on the context of the fragment.
     *
     * @return BackButtonHandler
     */
    public static BackButtonHandler backHandlerOfFragment(AboWebViewFragment fragment) {
        return fragment.getBackButtonHandler();
    }
}
