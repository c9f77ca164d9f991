/*
 * Binds the fragment_web_login layout, a FrameLayout root holding a TextView and a WebView, to
 * typed final fields. inflate builds the tree and passes its root to bind. bind finds
 * login_expl_ext and then web_view by id, and constructs the binding only if both exist; otherwise
 * it throws a NullPointerException naming the first id not found.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWebLoginBinding implements ViewBinding {
  public final @NonNull android.widget.TextView loginExplExt;
  public final @NonNull android.webkit.WebView webView;
  public final @NonNull FrameLayout root;

  public FragmentWebLoginBinding(
      @NonNull FrameLayout root,
      @NonNull android.widget.TextView loginExplExt,
      @NonNull android.webkit.WebView webView) {
    this.root = root;
    this.loginExplExt = loginExplExt;
    this.webView = webView;
  }

  @Override
    public @NonNull FrameLayout getRoot() {
        return root;
  }

  /**
   * A null parent leaves the root without container layout params and detached.
   */
  public static @NonNull FragmentWebLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentWebLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than parent; addView then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentWebLoginBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.login_expl_ext;
      android.widget.TextView loginExplExt = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginExplExt == null) {
        break missingId;
      }

      // Checked only after login_expl_ext was found, so when both views are missing the message
      // names login_expl_ext.
      id = R.id.web_view;
      android.webkit.WebView webView = (android.webkit.WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Both views were found; the cast holds only if the layout's root is a FrameLayout.
      return new FragmentWebLoginBinding((FrameLayout) rootView, loginExplExt, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
