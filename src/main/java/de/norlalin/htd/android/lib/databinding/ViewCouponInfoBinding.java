/*
 * Binds the coupon-info layout's button and three text views, so callers reach them as fields
 * instead of looking each one up. The layout is inflated directly into a parent. bind then
 * searches that parent for the four views by ID, in a fixed order, and fails on the first one that
 * is absent. The binding keeps the parent itself as its root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewCouponInfoBinding implements ViewBinding {
  /**
   * Typed as a plain View because bind stores whatever view it is given, without a cast.
   */
  public final View root;

  public final BrandedButton btnCashIn;

  public final TextView headerCouponInfo;

  public final TextView textCouponInfo;

  public final TextView textInformation;

  public ViewCouponInfoBinding(View root, BrandedButton btnCashIn, TextView headerCouponInfo, TextView textCouponInfo,
      TextView textInformation) {
    this.root = root;
    this.btnCashIn = btnCashIn;
    this.headerCouponInfo = headerCouponInfo;
    this.textCouponInfo = textCouponInfo;
    this.textInformation = textInformation;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ViewCouponInfoBinding bind(View viewRoot) {
    int id;
    // All lookups sit inside this labeled block. A missing view breaks out with id still set to
    // that view's ID, so the code after the block names exactly the first absent view. For
    // example, if btn_cash_in is found but header_coupon_info is not, id holds
    // R.id.header_coupon_info when the block is left.
    missingId: {
      id = R.id.btn_cash_in;
      BrandedButton btnCashIn = ViewBindings.findChildViewById(viewRoot, id);
      if (btnCashIn == null) {
        break missingId;
      }

      id = R.id.header_coupon_info;
      TextView headerCouponInfo = ViewBindings.findChildViewById(viewRoot, id);
      if (headerCouponInfo == null) {
        break missingId;
      }

      id = R.id.text_coupon_info;
      TextView textCouponInfo = ViewBindings.findChildViewById(viewRoot, id);
      if (textCouponInfo == null) {
        break missingId;
      }

      id = R.id.text_information;
      TextView textInformation = ViewBindings.findChildViewById(viewRoot, id);
      if (textInformation == null) {
        break missingId;
      }

      return new ViewCouponInfoBinding(viewRoot, btnCashIn, headerCouponInfo, textCouponInfo, textInformation);
    }
    // getResourceName turns the int ID into its "package:type/entry" name, which makes the
    // exception message readable.
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // The layout is merged into the parent, so the parent itself is bound
  public static ViewCouponInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup) {
    // The parent must be non-null. The layout is attached to it, and the parent, not a new root,
    // is what gets bound. A null parent fails here with the message "parent".
    Objects.requireNonNull(parentViewGroup, "parent");
    // The two-argument inflate attaches the inflated content to the parent, so the views searched
    // next are the parent's children.
    inflater.inflate(R.layout.view_coupon_info, parentViewGroup);
    return bind(parentViewGroup);
  }
}
