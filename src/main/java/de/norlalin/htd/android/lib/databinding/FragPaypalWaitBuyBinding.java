/*
 * Holds typed references to the frag_paypal_wait_buy layout: a RelativeLayout root, a status
 * TextView, and a nested BrandedProgressBinding. The inflate calls pass the built tree to bind.
 * bind first finds the progress_bar view and wraps it with the nested binding, then finds
 * status_text. If either view is absent, it throws naming that id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragPaypalWaitBuyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Stores the nested binding made from the progress_bar view, not the view itself.
   */
  @NonNull
  public final BrandedProgressBinding progressBar;

  @NonNull
  public final TextView statusText;

  public FragPaypalWaitBuyBinding(@NonNull RelativeLayout root,
      @NonNull BrandedProgressBinding progressBar, @NonNull TextView statusText) {
    this.root = root;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragPaypalWaitBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPaypalWaitBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching is done below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_paypal_wait_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPaypalWaitBuyBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.progress_bar;
      // Fetched as a plain View because it is handed to BrandedProgressBinding.bind rather than
      // stored directly.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested bind runs before status_text is checked. Nothing here catches what it throws,
      // so any exception from it passes out of this method unchanged.
      BrandedProgressBinding binding_progressBar = BrandedProgressBinding.bind(progressBar);

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FragPaypalWaitBuyBinding((RelativeLayout) rootView, binding_progressBar,
          statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
