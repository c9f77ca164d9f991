/*
 * Wraps the frag_add_coupon_value layout, whose ConstraintLayout root contains a BrandedButton, an
 * EditText and two TextViews, in a class of final view references. inflate turns the layout
 * resource into views and hands the root to bind. bind finds each required child by id in field
 * order and builds the instance only when all four exist. Callers reach the root as a
 * ConstraintLayout through getRootLayout, or as a plain View through getRoot, which the
 * ViewBinding interface requires.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddCouponValueBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BrandedButton acvBuyCoupon;

  @NonNull
  public final TextView acvCouponMaxDiapason;

  @NonNull
  public final EditText acvCouponValue;

  @NonNull
  public final TextView acvDescrLabel;

  public FragAddCouponValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrandedButton acvBuyCoupon, @NonNull TextView acvCouponMaxDiapason,
      @NonNull EditText acvCouponValue, @NonNull TextView acvDescrLabel) {
    this.rootView = rootView;
    this.acvBuyCoupon = acvBuyCoupon;
    this.acvCouponMaxDiapason = acvCouponMaxDiapason;
    this.acvCouponValue = acvCouponValue;
    this.acvDescrLabel = acvDescrLabel;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddCouponValueBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddCouponValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_add_coupon_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddCouponValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run as acv_buy_coupon, acv_coupon_max_diapason, acv_coupon_value, then
      // acv_descr_label. If the second and fourth are both missing, the exception names only
      // acv_coupon_max_diapason.
      id = R.id.acv_buy_coupon;
      BrandedButton acvBuyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (acvBuyCoupon == null) {
        break missingId;
      }

      id = R.id.acv_coupon_max_diapason;
      TextView acvCouponMaxDiapason = ViewBindings.findChildViewById(rootView, id);
      if (acvCouponMaxDiapason == null) {
        break missingId;
      }

      id = R.id.acv_coupon_value;
      EditText acvCouponValue = ViewBindings.findChildViewById(rootView, id);
      if (acvCouponValue == null) {
        break missingId;
      }

      id = R.id.acv_descr_label;
      TextView acvDescrLabel = ViewBindings.findChildViewById(rootView, id);
      if (acvDescrLabel == null) {
        break missingId;
      }

      return new FragAddCouponValueBinding((ConstraintLayout) rootView, acvBuyCoupon,
          acvCouponMaxDiapason, acvCouponValue, acvDescrLabel);
    }
    // getResourceName yields the full package:type/entry name, so the message ends in something
    // like :id/acv_coupon_value rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
