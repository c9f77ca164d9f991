/*
 * Full-screen, non-cancelable dialog that shows a 3-D Secure page in a WebView and reports the
 * outcome to a SecureResultListener. onCreateView binds the views, onActivityCreated attaches the
 * clients and loads the URL, and onResume stretches the window. Loading progress flows from
 * ProgressChromeClient into setProgressValue. A navigation to a PSP result page is intercepted,
 * turned into a payment id and a result, and passed to the listener.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.payment.logpay.Result3DS;
import de.norlalin.htd.android.payment.logpay.SecureResultListener;

import androidx.fragment.app.DialogFragment;

public class S3DSWebViewFragment extends DialogFragment {
	
	public ProgressBar progressBar;	
	public WebView webView;
	public String url;
	public SecureResultListener listener;
	
	public S3DSWebViewFragment(String url, SecureResultListener listener) {
		super();
		this.url = url;
		this.listener = listener;
		// With cancelable off, the back key and outside touches do not close the dialog; it closes
		// only through the close button or a recognised result page.
		setCancelable(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String requestInfo = request.getUrl().toString();                
                // Example: ".../PSPSuccess.html?payId=42" matches and yields id "42" with SUCCESS.
                // Any other PSP page, such as "PSPFail.html", yields FAIL.
                if(requestInfo.matches("(.*)PSP[a-zA-Z]+([.]html)(.*)")){
                	Uri resultUri = Uri.parse(requestInfo);
                	String paymentID = resultUri.getQueryParameter("payId");
                	Result3DS result = requestInfo.contains("PSPSuccess") ? Result3DS.SUCCESS : Result3DS.FAIL;
                	listener.onResult(paymentID, result);                	
                	try{ 
                		// The dialog is dismissed only while the fragment is still attached; the
                		// listener has already been notified at this point.
                		if(isAdded()) dismiss();
                	} catch(Exception e){}
                	// Returning true stops the WebView from loading the result page. Every other
                	// URL returns false and loads normally.
                	return true;
                }
                return false;
            }
            
        });
        
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
        webView.loadUrl(url);
	}
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_webview_3ds, container, false);        
        progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView1);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the dialog without notifying the listener.
				dismiss();				
			}
		});
        return view;
    }
	
	@Override
	public void onResume() {
		super.onResume();		
		// The size is applied on every resume so that the dialog window fills the screen.
		LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
	}
	
	public void setProgressValue(int newProgress){
	
		progressBar.setProgress( newProgress);

		// The bar is hidden once progress reaches its maximum, which the WebView reports as 100
		// when a page has finished loading.
		if ( newProgress >= progressBar.getMax()){
			progressBar.setVisibility(View.GONE);
		} 
	}
	
	public class ProgressChromeClient extends WebChromeClient{
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setProgressValue(newProgress);
			super.onProgressChanged( view, newProgress );
		}
	}

	public String getTAG() {	
		return "3DSecureWebView";
	}

}
