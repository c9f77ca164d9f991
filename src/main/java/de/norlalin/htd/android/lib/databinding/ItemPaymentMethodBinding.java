/*
 * Binds the item_payment_method layout, a LinearLayout root with an AppCompatImageView and a
 * TextView below it. bind takes RelativeLayout01 directly from the root and then searches for the
 * icon and the title. Both inflate overloads go through bind, so they check the same views.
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

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout RelativeLayout01;

  @NonNull
  public final AppCompatImageView paymentIcon;

  @NonNull
  public final TextView paymentTitle;

  public ItemPaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout RelativeLayout01, @NonNull AppCompatImageView paymentIcon,
      @NonNull TextView paymentTitle) {
    this.rootView = rootView;
    this.RelativeLayout01 = RelativeLayout01;
    this.paymentIcon = paymentIcon;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call; addView below attaches instead and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // The view with this ID is the root, which the child search skips, so a cast obtains it; the
      // cast runs before any lookup, so a root of another type throws ClassCastException even if
      // children are also missing.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      // If payment_icon is absent, id still holds its value at the break and the message names
      // payment_icon, not payment_title.
      id = R.id.payment_icon;
      AppCompatImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_title;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((LinearLayout) rootView, RelativeLayout01, paymentIcon,
          paymentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
