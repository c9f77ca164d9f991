package de.norlalin.htd.android.payment.monheim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.util.TextUtil;

/**
 * Simple {@link FragmentBase} loading the authentication interface.
 * <p>
 * When the {@link WebViewClient} receives an url pointing to
 * <code>/portals/mhp_redirect/success</code> callback method
 * {@link MonheimAuthCallback#onMhpAuthSuccess()} is called.
 * <p>
 * When the {@link WebViewClient} receives an url pointing to
 * <code>/portals/mhp_redirect/error</code> or an HTTP error from the monheim-pass host, an error dialog is shown.
 */
@Deprecated
public class MonheimAuthFragment extends FragmentBase {

    /**
     * Held only in this field and not in the arguments. If the system recreates the fragment, this
     * is null, and a success then only closes the fragment.
     */
    public MonheimAuthCallback callback;

    public MonheimAuthFragment() {
        //Required empty public constructor
    }

    /**
     * @param authUrl : initial url loaded in the webview
     * @return A new instance of fragment {@link MonheimAuthFragment}.
     */
    public static MonheimAuthFragment newInstance(String authUrl, MonheimAuthCallback c) {
        // The URL goes into the arguments so that getAuthUrl can still find it after the fragment
        // is recreated.
        Bundle args = new Bundle();
        args.putString("authUrl", authUrl);

        MonheimAuthFragment frag = new MonheimAuthFragment();
        frag.callback = c;
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monheim_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CookieSyncManager.createInstance(getContext());
        // Clears every web view cookie, so the auth page never sees a session left over from an
        // earlier login.
        CookieManager.getInstance().removeAllCookies(null);

        WebView webView = view.findViewById(R.id.monheim_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Matching uses contains on the whole URL, so the path counts on any host and with
                // any query string. Returning true stops the web view from loading the redirect.
                if (url.contains("/portals/mhp_redirect/success")) {
                    // A null callback is allowed; the fragment still closes.
                    if (callback != null) {
                        callback.onMhpAuthSuccess();
                    }
                    closeFragment();
                    return true;
                } else if (url.contains("/portals/mhp_redirect/error")) {
                    // The error dialog is shown before closing here, but after closing in
                    // onReceivedHttpError.
                    HtdDialog.Monheim.errorConnect(getActivity());
                    closeFragment();
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // This fires for every resource, including sub-resources. Only main frame requests
                // to hosts containing "monheim-pass" lead to a close.
                super.onReceivedHttpError(view, request, errorResponse);

                String host = request.getUrl().getHost();
                // getHost can be null for URLs without a host, so it is checked before contains.
                if (request.isForMainFrame() && !TextUtil.isEmpty(host) && host.contains("monheim-pass")) { //check for htd monheim-pass
                    closeFragment();
                    HtdDialog.Monheim.errorConnect(getActivity());
                }
            }
        });
        webView.loadUrl(getAuthUrl());
    }

    public final void closeFragment() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) manager.popBackStack();
    }

    public final String getAuthUrl() {
        Bundle args = getArguments();
        // Returns "" when there are no arguments. It can still return null if the key is missing.
        return args == null ? "" : args.getString("authUrl");
    }

    @Override
    public String getTAG() {
        return "MonheimAuthFragment";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }
}
