package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.norlalin.htd.android.lib.ausk.Stoerung;
import de.norlalin.htd.android.lib.client.dao.DisturbanceMessage;
import de.norlalin.htd.android.lib.util.HtdWebViewClient;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

/**
 * Shows one disturbance message, either by loading its URL or by rendering its inline HTML. Both
 * values are copied from the message in the constructor.
 */
public class StoerungsMeldungenWebViewFragment extends FragmentBase {
	public String title = "Störungsmeldung";
	public String url = null;
	public String htmlContent = null;

	public ProgressBar progressBar = null;

	public WebView webView = null;
	public HtdWebViewClient webViewClient = null;

	@Override public String getTAG() { return "StoerungsMeldungenWebView"; }

	@Override public FragmentBase reset() { return this; }

	/**
	 * Runs after onCreateView, so webView and progressBar are already assigned here. It must not
	 * run before the view exists.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.i("StoerungsMeldungenWebView", "onActivityCreated");

		webViewClient = new HtdWebViewClient();

		// Chrome client drives the progress bar through setProgressValue. The view client is a
		// separate HtdWebViewClient.
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(webViewClient);

		webView.getSettings().setJavaScriptEnabled(true);

		progressBar.setProgress(0);

		// restyle progress bar
		Drawable draw = getResources().getDrawable(R.drawable.progressbar_webview);
		progressBar.setProgressDrawable(draw);

		url = getArguments().getString("url");
		htmlContent = getArguments().getString("htmlContent");
		// URL laden, sonst HTML-Inhalt anzeigen
		if (TextUtil.isFull(url)) {
			webView.loadUrl(url);
		} else {
			// The HTML goes in as it is, not as a URL, so '#' and '%' stay text; non-ASCII text
			// such as umlauts decodes as UTF-8.
			webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		}
	}

	/**
	 * Fragment angehängt an Activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Logger.i("StoerungsMeldungenWebView", "onAttach()");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.frag_webview, container, false);

		// show progress bar while loading
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// 100 matches the 0–100 scale of WebChromeClient.onProgressChanged, so the bar hides
		// exactly when a load completes.
		progressBar.setMax(100);
		progressBar.setVisibility(View.VISIBLE);

		webView = (WebView) view.findViewById(R.id.webView1);


		return view;
	}

	@Override public void onResume() {
		super.onResume();

		Logger.v("StoerungsMeldungenWebView", "onResume");

		updateHeader(title);
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setProgressValue(newProgress);
			// Update the progress bar with page loading progress
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * updates currently set progressbar value
	 *
	 * @param progressValue current loading progress
	 */
	public void setProgressValue(int progressValue) {

		progressBar.setProgress(progressValue);
		// Once hidden, nothing in this class makes the bar visible again for later loads.
		if (progressValue >= progressBar.getMax()) {
			// Fortschrittsbalken ausblenden
			progressBar.setVisibility(View.GONE);
		}
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * For the fragment manager, which creates the screen anew after a rotation: page and HTML come
	 * from the arguments.
	 */
	public StoerungsMeldungenWebViewFragment() {
	}

	@Deprecated
	public StoerungsMeldungenWebViewFragment(Stoerung disturbanceMsg) {
		Bundle args = new Bundle();
		args.putString("url", disturbanceMsg.getUrl());
		args.putString("htmlContent", disturbanceMsg.getHtmlContent());
		setArguments(args);
	}

	public StoerungsMeldungenWebViewFragment(DisturbanceMessage disturbanceMsg) {
		Bundle args = new Bundle();
		args.putString("url", disturbanceMsg.getUrl());
		args.putString("htmlContent", disturbanceMsg.getHtmlContent());
		setArguments(args);
	}
}
