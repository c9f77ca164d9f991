/*
 * Binds the item_preisstufenauskunft layout, a LinearLayout root with two TextViews, to typed
 * fields. The inflate overloads create the tree and hand it to bind. bind finds psa_details, then
 * psa_title, and stops at the first one absent with a NullPointerException naming its ID.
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

public final class ItemPreisstufenauskunftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView psaDetails;

  @NonNull
  public final TextView psaTitle;

  public ItemPreisstufenauskunftBinding(@NonNull LinearLayout rootView,
      @NonNull TextView psaDetails, @NonNull TextView psaTitle) {
    this.rootView = rootView;
    this.psaDetails = psaDetails;
    this.psaTitle = psaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreisstufenauskunftBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreisstufenauskunftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_preisstufenauskunft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreisstufenauskunftBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // psa_details is checked first, so when both views are missing the message names
      // psa_details.
      id = R.id.psa_details;
      TextView psaDetails = ViewBindings.findChildViewById(rootView, id);
      if (psaDetails == null) {
        break missingId;
      }

      id = R.id.psa_title;
      TextView psaTitle = ViewBindings.findChildViewById(rootView, id);
      if (psaTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found; a root of another
      // type throws ClassCastException here.
      return new ItemPreisstufenauskunftBinding((LinearLayout) rootView, psaDetails, psaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
