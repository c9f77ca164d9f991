/*
 * Ties the fragment_coupon_credit layout to an object holding its ConstraintLayout root and two
 * text views. inflate creates the tree and hands its top view to bind. bind finds both children by
 * ID, throwing on the first absent one, then casts the root and builds the object.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCouponCreditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView couponCreditTitle;

  @NonNull
  public final TextView couponCreditValue;

  /**
   * Stores the given views unchecked; bind is what guarantees both were found.
   */
  public FragmentCouponCreditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView couponCreditTitle, @NonNull TextView couponCreditValue) {
    this.root = rootView;
    this.couponCreditTitle = couponCreditTitle;
    this.couponCreditValue = couponCreditValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCouponCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own top view; with true, inflate would
    // return parent.
    View root = inflater.inflate(R.layout.fragment_coupon_credit, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponCreditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, with its ID in id.
    int id;
    // Title is checked before value, so if both are absent the exception reports
    // coupon_credit_title.
    missingId: {
      id = R.id.coupon_credit_title;
      TextView couponCreditTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponCreditTitle == null) {
        break missingId;
      }

      id = R.id.coupon_credit_value;
      TextView couponCreditValue = ViewBindings.findChildViewById(rootView, id);
      if (couponCreditValue == null) {
        break missingId;
      }

      // Throws ClassCastException unless the top view is a ConstraintLayout.
      return new FragmentCouponCreditBinding((ConstraintLayout) rootView, couponCreditTitle,
          couponCreditValue);
    }
    // id still holds the ID that failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
