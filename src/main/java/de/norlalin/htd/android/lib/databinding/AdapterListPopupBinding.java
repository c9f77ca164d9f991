/*
 * View binding for adapter_list_popup: it pairs the LinearLayout root with the required
 * popup_item_title TextView, so callers can set the row title without repeated lookups.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterListPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView popupItemTitle;

  public AdapterListPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView popupItemTitle) {
    this.rootView = rootView;
    this.popupItemTitle = popupItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterListPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and then adds the root to parent only on request; attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static AdapterListPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_list_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterListPopupBinding bind(@NonNull View rootView) {
    // With a single required view, no labelled block is needed; a missing popup_item_title is
    // reported directly with its resource name.
    int id = R.id.popup_item_title;
    TextView popupItemTitle = ViewBindings.findChildViewById(rootView, id);
    if (popupItemTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AdapterListPopupBinding((LinearLayout) rootView, popupItemTitle);
  }
}
