/*
 * Shows a progress bar and an S3DWebView for a 3D Secure authorization step. The payload and
 * listener are passed to the constructor. onCreateView finds the views, and onActivityCreated,
 * which runs after it, decodes the payload with BlobDecoder, turns the bytes into a string and
 * hands it to the web view's authorize call, with results going to the listener. While the
 * fragment is attached, the window resizes for the soft keyboard instead of panning.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import de.norlalin.htd.android.lib.s3d.S3DViewAuthorizationListener;
import de.norlalin.htd.android.lib.s3d.S3DWebView;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

import unnamed.BlobDecoder;

// create WebView to show MPI communication page
public class Mpi3DSecureWebViewFragment extends FragmentBase
{
  public final S3DViewAuthorizationListener     authorizationListener;
  public String                                 authPayload;

  /**
   * Used as the header text on every resume, so a value set through setTitle takes effect at the
   * next onResume.
   */
  public String                                 title           = "3D Secure";

  public ProgressBar                            progressBar     = null;
  public S3DWebView                             webView         = null;

  /**
   * Leaves both payload and listener null, so onActivityCreated loads nothing into the web view.
   */
  public Mpi3DSecureWebViewFragment()
  {
    this(null, null);
  }

  public Mpi3DSecureWebViewFragment(final String authPayload,
      final S3DViewAuthorizationListener authorizationListener)
  {
    this.authPayload = authPayload;
    this.authorizationListener = authorizationListener;
  }

  @Override
  public void onActivityCreated(android.os.Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    Logger.i("Mpi3DSecureWebView", "onActivityCreated");

    // Depends on onCreateView having already assigned progressBar and webView.
    this.progressBar.setProgress(0);
    this.progressBar.setProgressDrawable(this.getResources().getDrawable(
        R.drawable.progressbar_webview));

    // Authorization starts only when TextUtil.isFull accepts the payload; otherwise the page stays
    // blank.
    if (TextUtil.isFull(this.authPayload))
    {
      this.webView.setDebugMode(true);
      this.webView.setAuthorizationListener(this.authorizationListener);

      // new String(byte[]) decodes the bytes with the platform default charset.
      String htmlStringFromFcc = new String(BlobDecoder.decode(authPayload));
      this.webView.authorize(htmlStringFromFcc);
    }
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);

    View v = inflater.inflate(R.layout.frag_s3d_webview, container, false);

    this.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    this.progressBar.setMax(100);
    this.progressBar.setVisibility(View.VISIBLE);

    this.webView = (S3DWebView) v.findViewById(R.id.webView1);

    return v;
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    Logger.v("Mpi3DSecureWebView", "onResume");
    this.updateHeader(this.title);
  }

  /**
   * Updates the progress bar and hides it once the maximum is reached.
   */
  public void setProgressValue(int newValue)
  {
    // Set the current progress of the progress bar.
    this.progressBar.setProgress(newValue);

    // The maximum is set to 100 in onCreateView, so a value of 100 or more hides the bar, while a
    // value of 60 only advances it.
    if (newValue >= this.progressBar.getMax())
    {
      this.progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public String getTAG()
  {
    return "Mpi3DSecureWebView";
  }

  public String getTitle()
  {
    return this.title;
  }

  @Override
  public FragmentBase reset()
  {
    // Returns the same instance without clearing the payload, title or views.
    return this;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
