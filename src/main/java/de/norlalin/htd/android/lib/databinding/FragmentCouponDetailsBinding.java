/*
 * Connects the fragment_coupon_details layout to fields for two branded buttons and four text
 * views under a LinearLayout root. inflate produces the tree and passes its top view to bind. bind
 * resolves the six children by ID in field order and throws with the first missing ID's name. When
 * all are present, it builds the object through a constructor that only stores references. Callers
 * attach listeners and text through the fields; this class sets nothing on the views itself.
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
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each instance belongs to one inflated tree, and its final fields never change after bind.
 */
public final class FragmentCouponDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * The two BrandedButton fields come from the ui.view.branded package, so bind's lookup must find
   * that custom type under the ID.
   */
  @NonNull
  public final BrandedButton btnCashIn;

  @NonNull
  public final BrandedButton btnShareCode;

  @NonNull
  public final TextView headerCouponInfo;

  @NonNull
  public final TextView textCouponInfo;

  @NonNull
  public final TextView textCouponUsed;

  @NonNull
  public final TextView textInformation;

  /**
   * Performs plain assignments with no checks, relying on bind to have found every view first.
   */
  public FragmentCouponDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull BrandedButton btnCashIn, @NonNull BrandedButton btnShareCode,
      @NonNull TextView headerCouponInfo, @NonNull TextView textCouponInfo,
      @NonNull TextView textCouponUsed, @NonNull TextView textInformation) {
    this.root = rootView;
    this.btnCashIn = btnCashIn;
    this.btnShareCode = btnShareCode;
    this.headerCouponInfo = headerCouponInfo;
    this.textCouponInfo = textCouponInfo;
    this.textCouponUsed = textCouponUsed;
    this.textInformation = textInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCouponDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for LayoutParams; attaching through inflate would make it return parent
    // instead of the layout's top view.
    View root = inflater.inflate(R.layout.fragment_coupon_details, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, with its ID in id.
    int id;
    // Buttons are checked before texts, so a layout lacking both btn_cash_in and text_information
    // reports btn_cash_in.
    missingId: {
      id = R.id.btn_cash_in;
      BrandedButton btnCashIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCashIn == null) {
        break missingId;
      }

      id = R.id.btn_share_code;
      BrandedButton btnShareCode = ViewBindings.findChildViewById(rootView, id);
      if (btnShareCode == null) {
        break missingId;
      }

      id = R.id.header_coupon_info;
      TextView headerCouponInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerCouponInfo == null) {
        break missingId;
      }

      id = R.id.text_coupon_info;
      TextView textCouponInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCouponInfo == null) {
        break missingId;
      }

      id = R.id.text_coupon_used;
      TextView textCouponUsed = ViewBindings.findChildViewById(rootView, id);
      if (textCouponUsed == null) {
        break missingId;
      }

      id = R.id.text_information;
      TextView textInformation = ViewBindings.findChildViewById(rootView, id);
      if (textInformation == null) {
        break missingId;
      }

      // The cast requires the top view to be a LinearLayout, or a ClassCastException is thrown.
      return new FragmentCouponDetailsBinding((LinearLayout) rootView, btnCashIn, btnShareCode,
          headerCouponInfo, textCouponInfo, textCouponUsed, textInformation);
    }
    // id holds the first ID that was absent; its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
