/*
 * Shows a page in a non-cancelable, full-screen dialog WebView and turns its outcome into a
 * Result3DS for the SecureResultListener. onCreateView inflates the layout and binds progressBar
 * and webView. onActivityCreated then configures both and loads url, so the fields stay null until
 * the view exists. WebChromeClient progress updates drive setProgressValue. Each finished page URL
 * is checked for the confirm or error endpoint, which reports SUCCESS or FAIL with an empty first
 * argument and dismisses the dialog. The close button dismisses without reporting anything to the
 * listener.
 */
package de.norlalin.htd.android.lib.cibo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.payment.logpay.Result3DS;
import de.norlalin.htd.android.payment.logpay.SecureResultListener;

import androidx.fragment.app.DialogFragment;

/**
 * Dieses Fragment zeigt den 3D-Secure Dialog in einem WebView an.
 */
public class CiBo3DSWebViewFragment extends DialogFragment {

	public ProgressBar progressBar;
	public WebView webView;

	public final String url;
	public final SecureResultListener resultListener;

	/**
	 * The arguments arrive through the constructor rather than a Bundle. setCancelable(false)
	 * keeps back presses and outside taps from closing the dialog, so it ends only through the
	 * close button or a matching result URL.
	 */
	@SuppressLint("ValidFragment")
	public CiBo3DSWebViewFragment(String url, SecureResultListener resultListener) {
		this.url = url;
		this.resultListener = resultListener;
		setCancelable(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// The check is a substring match on the finished URL. A URL containing
				// api/v1/orders/reserve/confirm reports SUCCESS, one containing
				// api/v1/orders/reserve/error reports FAIL, and any other page reports nothing.
				if (url.contains("api/v1/orders/reserve/confirm") || url.contains("api/v1/orders/reserve/error")) {
					resultListener.onResult("", url.contains("api/v1/orders/reserve/confirm") ? Result3DS.SUCCESS : Result3DS.FAIL);
					// The isAdded check and the swallowed exception keep a late page callback from
					// failing after the fragment is no longer attached.
					try {
						if (CiBo3DSWebViewFragment.this.isAdded()) {
							dismiss();
						}
					} catch (Exception e) {
					}				}
			}
		});

		// JavaScript is switched on before loadUrl so that the loaded page can run its scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		progressBar.setProgress(0);
		// Progress starts at zero with a custom drawable. setProgressValue hides the bar for good
		// once it reaches its maximum.
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));

		webView.loadUrl(url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.frag_webview_3ds, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		webView = (WebView) view.findViewById(R.id.webView1);

		view.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Full-Size der Activity einnehmen.
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		// This runs in onResume, when getDialog() already has a window. The changed params take
		// effect only after they are written back through setAttributes.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getDialog().getWindow().setAttributes(lp);
	}


	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			setProgressValue(progress);
			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * Called for each WebView progress update. For example, with a max of 100, the value 40 just
	 * moves the bar, while 100 sets it to GONE, and nothing in this class makes it visible again.
	 */
	public void setProgressValue(int value) {
		progressBar.setProgress(value);
		if (value >= progressBar.getMax()) {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void onCloseClicked(View v) {
		this.dismiss();
	}

	public String getTAG() {
		return "3DSecureWebView";
	}

}
