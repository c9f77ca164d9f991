/*
 * Binds the item_coupon layout, a LinearLayout with a payment icon, a coupon value text and a
 * validity text, to typed fields. inflate builds the tree and passes its root to bind, which
 * resolves the three children in order and throws with the resource name of the first one absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCouponBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Holds the same view as root, because bind passes the one cast rootView for both.
   */
  public final LinearLayout RelativeLayout01;

  public final AppCompatImageView paymentIcon;

  public final TextView textCouponValue;

  public final TextView textValidIn;

  public ItemCouponBinding(LinearLayout root,
      LinearLayout RelativeLayout01,
      AppCompatImageView paymentIcon, TextView textCouponValue,
      TextView textValidIn) {
    this.root = root;
    this.RelativeLayout01 = RelativeLayout01;
    this.paymentIcon = paymentIcon;
    this.textCouponValue = textCouponValue;
    this.textValidIn = textValidIn;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemCouponBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach, and attaching is done by hand; a null parent with
   * attachToParent true throws NullPointerException at addView.
   */
  public static ItemCouponBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCouponBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The cast comes before the lookups, so a non-LinearLayout root throws ClassCastException
      // before any child is checked.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      id = R.id.payment_icon;
      AppCompatImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.text_coupon_value;
      TextView textCouponValue = ViewBindings.findChildViewById(rootView, id);
      if (textCouponValue == null) {
        break missingId;
      }

      // This is the last check, so the constructor is reached only when payment_icon,
      // text_coupon_value and text_valid_in are all present.
      id = R.id.text_valid_in;
      TextView textValidIn = ViewBindings.findChildViewById(rootView, id);
      if (textValidIn == null) {
        break missingId;
      }

      return new ItemCouponBinding((LinearLayout) rootView, RelativeLayout01, paymentIcon,
          textCouponValue, textValidIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
