package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.view_verify_coupon}. Use {@link #inflate(LayoutInflater,ViewGroup)}
 * to merge the views to a parent view; or use {@link #bind(View)} to wrap an
 * existing view hierarchy. {@code <merge>} views are unable to be bound with the
 * other {@code ViewBinding.inflate()} variants.
 */
public final class ViewVerifyCouponBinding implements ViewBinding {
  /**
   * For this merge layout the root is the parent given to inflate, or the view given to bind, not
   * a view from the layout itself. It is never cast.
   */
  @NonNull
  public final View root;

  @NonNull
  public final TextView acvDescrLabel;

  @NonNull
  public final BrandedButton btnVerify;

  @NonNull
  public final AppCompatEditText editCouponCode;

  public ViewVerifyCouponBinding(@NonNull View root, @NonNull TextView acvDescrLabel,
      @NonNull BrandedButton btnVerify, @NonNull AppCompatEditText editCouponCode) {
    this.root = root;
    this.acvDescrLabel = acvDescrLabel;
    this.btnVerify = btnVerify;
    this.editCouponCode = editCouponCode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Merges the given {@link View} into a new instance of
   * {@link ViewVerifyCouponBinding} as children of the given parent {@linkplain
   * ViewGroup ViewGroup}.
   * <p>This method can only be called for merge views, such as
   * {@code <merge class="com.myapp.MyMergeView" />} tags.
   */
  @NonNull
  public static ViewVerifyCouponBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout has no root element of its own and can only be inflated into a parent, so
    // null is rejected before inflating.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the merged children directly to parent.
    inflater.inflate(R.layout.view_verify_coupon, parent);
    // Children are searched inside parent, which may also hold other views. The binding's root is
    // then the parent itself.
    return bind(parent);
  }

  /**
   * Binds the given {@code View} to a new instance of {@link ViewVerifyCouponBinding}.
   */
  @NonNull
  public static ViewVerifyCouponBinding bind(@NonNull View rootView) {
    // The first missing view ends the block with its ID in id. Lookups stop there, so only that
    // view is named in the exception.
    int id;
    missingId: {
      id = R.id.acv_descr_label;
      TextView acvDescrLabel = ViewBindings.findChildViewById(rootView, id);
      if (acvDescrLabel == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      BrandedButton btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.edit_coupon_code;
      AppCompatEditText editCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (editCouponCode == null) {
        break missingId;
      }

      return new ViewVerifyCouponBinding(rootView, acvDescrLabel, btnVerify, editCouponCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
