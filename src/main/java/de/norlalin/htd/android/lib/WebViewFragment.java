/*
 * Shows one web page in a WebView with a progress bar; the caller sets title and url before the
 * fragment is displayed. onCreateView looks up the views, onActivityCreated configures the WebView
 * and starts loading the url, and onResume writes the title into the header. ProgressChromeClient
 * forwards load progress to setProgressValue, which hides the bar once it reaches the maximum of
 * 100. The installed client keeps http and https pages inside the WebView and hands every other
 * link, and any URL containing ".pdf", to an external app via ACTION_VIEW.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.norlalin.htd.android.lib.util.HtdWebViewClient;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

public class WebViewFragment extends FragmentBase  {

	/**
	 * Both fields start as empty strings. setUrl must run before onActivityCreated and setTitle
	 * before onResume for them to take effect on first display.
	 */
	public String title = "";
	public String url = "";
	public ProgressBar progressBar = null;
	public WebView webView = null;
	public HtdWebViewClient webViewClient = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.i("WebView", "onActivityCreated");
		webViewClient = new HtdWebViewClient();
		// Runs after onCreateView, which assigns webView and progressBar, so these references are
		// set here.
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("");
		// This anonymous client replaces the one set a few lines above, and the field is
		// reassigned to it, so later reads of webViewClient see this overriding instance.
		webView.setWebViewClient(webViewClient = new HtdWebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is a substring match anywhere in the URL, so a query string containing
				// ".pdf" also counts as a PDF.
				boolean pdfOpened = url.contains(".pdf");
				if ((url.startsWith("http:") || url.startsWith("https:")) && !pdfOpened) {
					// Returning false lets the WebView load the page itself; returning true below
					// keeps the WebView from navigating.
					return false;
				} else {
					// Non-web links and PDFs are handed to an external app
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						// For PDFs the MIME type is set explicitly, so only apps registered for
						// application/pdf are offered.
						if(pdfOpened)
						    intent.setDataAndType(Uri.parse(url), "application/pdf");
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						// When no app handles a non-PDF link, such as a mailto: link, nothing is
						// shown; only PDFs produce a toast.
						if (pdfOpened) {
							Toast.makeText(getActivity(),
									getText(R.string.err_kein_pdf_viewer), Toast.LENGTH_LONG)
									.show();
						}
					}
				}
				return true;
			}
		});
		progressBar.setProgress(0);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
        // When url is empty nothing is loaded and the WebView stays blank.
        if(TextUtil.isFull(url)) {
        	webView.loadUrl(url);
        }
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.i("WebView", "onAttach()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_webview, container, false);
		progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
		progressBar.setMax(100);
		progressBar.setVisibility(View.VISIBLE);
		webView = ((WebView) view.findViewById(R.id.webView1));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.v("WebView", "onResume");
        
		updateHeader(title);
	}
	
	public void setProgressValue(final int progress) {
		progressBar.setProgress(progress);
		// The bar is hidden at 100, the max set in onCreateView, and nothing in this class makes
		// it visible again, so a later load in the same view shows no progress.
		if (progress >= progressBar.getMax()) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public String getTAG() {
		return "WebView";
	}

	@Override
	public FragmentBase reset() {
		return this;
	}
	
	public class ProgressChromeClient extends WebChromeClient {
		 
		@Override
		public void onProgressChanged(WebView view, int progress) {
			setProgressValue(progress);
			super.onProgressChanged(view, progress);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}


}
