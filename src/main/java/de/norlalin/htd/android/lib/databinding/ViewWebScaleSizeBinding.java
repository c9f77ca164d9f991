package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.view_web_scale_size}. Use {@link #inflate(LayoutInflater)} or
 * {@link #inflate(LayoutInflater,ViewGroup,boolean)} to create instances; or use
 * {@link #bind(View)} to wrap an existing view hierarchy.
 */
public final class ViewWebScaleSizeBinding implements ViewBinding {
  /**
   * A RelativeLayout whose only bound child is webView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final WebView webView;

  public ViewWebScaleSizeBinding(@NonNull RelativeLayout root, @NonNull WebView webView) {
    this.root = root;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link ViewWebScaleSizeBinding} from the given {@linkplain
   * LayoutInflater LayoutInflater}.
   * <p>This variant inflates the view to no parent view.
   */
  @NonNull
  public static ViewWebScaleSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link ViewWebScaleSizeBinding} from the given {@linkplain
   * LayoutInflater LayoutInflater} and parent {@linkplain ViewGroup ViewGroup}.
   * <p>This variant behaves as {@code inflater.inflate(R.layout.view_web_scale_size, parent)} and
   * optionally attaches the view to the parent.
   */
  @NonNull
  public static ViewWebScaleSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only provides layout parameters. A true attachToParent
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.view_web_scale_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given {@code View} to a new instance of {@link ViewWebScaleSizeBinding}.
   */
  @NonNull
  public static ViewWebScaleSizeBinding bind(@NonNull View rootView) {
    // Only web_view is required. If it is absent, id still holds its ID and the exception below
    // names it.
    int id;
    missingId: {
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast runs after the child lookup. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ViewWebScaleSizeBinding((RelativeLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same instance as getRoot(), typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootRelativeLayout() {
    return root;
  }
}
