/*
 * Wraps an inflated htd_frag_mobile_billing view tree in an object whose final fields hold its
 * RelativeLayout root and eight child views, so callers reach them without repeated findViewById
 * calls. Control flows one way: either inflate overload parses the layout and hands the new root
 * to bind, and bind is also the entry point for a view tree that already exists. bind resolves
 * every child before calling the constructor, so a returned binding never has a null field, and a
 * missing child aborts with an exception instead. The object holds no state beyond these
 * references and never reassigns them after construction.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HtdFragMobileBillingBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the view it is given to RelativeLayout, so passing a root of
   * another type fails there with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BrandedButton htdFragMobilepaymentBuyBtn;

  @NonNull
  public final AppCompatEditText htdFragMobilepaymentPin;

  @NonNull
  public final BrandedButton htdFragMobilepaymentRegBtn;

  @NonNull
  public final BrandedButton htdFragMobilepaymentRequestPinBtn;

  @NonNull
  public final BrandedCheckBox htdFragMobilepaymentSavePinCheck;

  @NonNull
  public final TextView htdFragMobilepaymentTelefonText;

  @NonNull
  public final AppCompatEditText htdFragMobilepaymentTelefonnummer;

  @NonNull
  public final TextView pinRequestedHint;

  public HtdFragMobileBillingBinding(@NonNull RelativeLayout rootView,
      @NonNull BrandedButton htdFragMobilepaymentBuyBtn,
      @NonNull AppCompatEditText htdFragMobilepaymentPin,
      @NonNull BrandedButton htdFragMobilepaymentRegBtn,
      @NonNull BrandedButton htdFragMobilepaymentRequestPinBtn,
      @NonNull BrandedCheckBox htdFragMobilepaymentSavePinCheck,
      @NonNull TextView htdFragMobilepaymentTelefonText,
      @NonNull AppCompatEditText htdFragMobilepaymentTelefonnummer,
      @NonNull TextView pinRequestedHint) {
    this.rootView = rootView;
    this.htdFragMobilepaymentBuyBtn = htdFragMobilepaymentBuyBtn;
    this.htdFragMobilepaymentPin = htdFragMobilepaymentPin;
    this.htdFragMobilepaymentRegBtn = htdFragMobilepaymentRegBtn;
    this.htdFragMobilepaymentRequestPinBtn = htdFragMobilepaymentRequestPinBtn;
    this.htdFragMobilepaymentSavePinCheck = htdFragMobilepaymentSavePinCheck;
    this.htdFragMobilepaymentTelefonText = htdFragMobilepaymentTelefonText;
    this.htdFragMobilepaymentTelefonnummer = htdFragMobilepaymentTelefonnummer;
    this.pinRequestedHint = pinRequestedHint;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtdFragMobileBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout attributes are dropped and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtdFragMobileBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, because inflating with attachToRoot true would return the parent
    // instead of the new tree that bind needs; the parent is still passed so the root gets layout
    // parameters suited to it.
    View root = inflater.inflate(R.layout.htd_frag_mobile_billing, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtdFragMobileBillingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.htd_frag_mobilepayment_buy_btn;
      BrandedButton htdFragMobilepaymentBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentBuyBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_pin;
      AppCompatEditText htdFragMobilepaymentPin = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentPin == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_reg_btn;
      BrandedButton htdFragMobilepaymentRegBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentRegBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_request_pin_btn;
      BrandedButton htdFragMobilepaymentRequestPinBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentRequestPinBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_save_pin_check;
      BrandedCheckBox htdFragMobilepaymentSavePinCheck = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentSavePinCheck == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_telefon_text;
      TextView htdFragMobilepaymentTelefonText = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentTelefonText == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_telefonnummer;
      AppCompatEditText htdFragMobilepaymentTelefonnummer = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentTelefonnummer == null) {
        break missingId;
      }

      id = R.id.pin_requested_hint;
      TextView pinRequestedHint = ViewBindings.findChildViewById(rootView, id);
      if (pinRequestedHint == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view.
      return new HtdFragMobileBillingBinding((RelativeLayout) rootView,
          htdFragMobilepaymentBuyBtn, htdFragMobilepaymentPin, htdFragMobilepaymentRegBtn,
          htdFragMobilepaymentRequestPinBtn, htdFragMobilepaymentSavePinCheck,
          htdFragMobilepaymentTelefonText, htdFragMobilepaymentTelefonnummer, pinRequestedHint);
    }
    // Runs only after a break, so id still holds the lookup that failed; getResourceName gives
    // package:id/name, so a missing hint ends the message with id/pin_requested_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
