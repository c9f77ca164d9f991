/*
 * Binds the item_payment_option layout, a LinearLayout root holding an AppCompatImageView and a
 * TextView. Inflation always goes through bind, which takes RelativeLayout01 from the root itself
 * and then requires image_powered and txt_title below it. If either is missing, bind throws a
 * NullPointerException naming that ID.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPaymentOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the root view itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayout RelativeLayout01;

  @NonNull
  public final AppCompatImageView imagePowered;

  @NonNull
  public final TextView txtTitle;

  public ItemPaymentOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RelativeLayout01, @NonNull AppCompatImageView imagePowered,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.RelativeLayout01 = RelativeLayout01;
    this.imagePowered = imagePowered;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a true attachToParent is handled by addView below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentOptionBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // The child search does not match the root, so the root is cast directly; a root that is not
      // a LinearLayout throws ClassCastException before any child is checked.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      // Setting id first means a break leaves the ID of the missing view in id for the exception
      // message.
      id = R.id.image_powered;
      AppCompatImageView imagePowered = ViewBindings.findChildViewById(rootView, id);
      if (imagePowered == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when both children were found.
      return new ItemPaymentOptionBinding((LinearLayout) rootView, RelativeLayout01,
          imagePowered, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
