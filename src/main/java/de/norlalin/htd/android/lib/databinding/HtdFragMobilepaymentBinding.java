/*
 * Wraps an inflated htd_frag_mobilepayment view tree in an object whose final fields hold its
 * RelativeLayout root and fourteen child views: two LinearLayout containers, two checkboxes, six
 * text views, two edit fields and two buttons. Either inflate overload parses the layout and
 * passes the new root to bind, which can also be called directly on a tree inflated elsewhere.
 * bind resolves every child before building the object, so a returned binding has no null field,
 * and a missing child surfaces as an exception at bind time rather than later. Three IDs are the
 * same R.id constants HtdFragMobileBillingBinding looks up, each found separately inside its own
 * root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class HtdFragMobilepaymentBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to RelativeLayout, so a differently typed
   * root fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Held as a LinearLayout, so whatever view carries this ID in the layout must be a LinearLayout
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout htdFragMobilepaymentAcceptAgb;

  @NonNull
  public final BrandedCheckBox htdFragMobilepaymentAcceptAgbDs;

  @NonNull
  public final TextView htdFragMobilepaymentAcceptAgbDsLabel;

  @NonNull
  public final BrandedCheckBox htdFragMobilepaymentAcceptVrrBestimmung;

  @NonNull
  public final TextView htdFragMobilepaymentAcceptVrrBestimmungLabel;

  @NonNull
  public final TextView htdFragMobilepaymentGueltig;

  @NonNull
  public final TextView htdFragMobilepaymentHintSaveData;

  @NonNull
  public final AppCompatEditText htdFragMobilepaymentPin;

  @NonNull
  public final TextView htdFragMobilepaymentPinPerSms;

  @NonNull
  public final BrandedButton htdFragMobilepaymentPruefenBtn;

  @NonNull
  public final BrandedButton htdFragMobilepaymentPurchaseBtn;

  @NonNull
  public final TextView htdFragMobilepaymentTelefonText;

  @NonNull
  public final AppCompatEditText htdFragMobilepaymentTelefonnummer;

  /**
   * The second LinearLayout container, assigned last; like htdFragMobilepaymentAcceptAgb, its type
   * is checked at the assignment in bind.
   */
  @NonNull
  public final LinearLayout htdFragMobilepaymentVrrBestimmung;

  /**
   * Copies the fifteen references in parameter order without checks; bind passes them in the same
   * order, so reordering parameters means updating that call too.
   */
  public HtdFragMobilepaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout htdFragMobilepaymentAcceptAgb,
      @NonNull BrandedCheckBox htdFragMobilepaymentAcceptAgbDs,
      @NonNull TextView htdFragMobilepaymentAcceptAgbDsLabel,
      @NonNull BrandedCheckBox htdFragMobilepaymentAcceptVrrBestimmung,
      @NonNull TextView htdFragMobilepaymentAcceptVrrBestimmungLabel,
      @NonNull TextView htdFragMobilepaymentGueltig,
      @NonNull TextView htdFragMobilepaymentHintSaveData,
      @NonNull AppCompatEditText htdFragMobilepaymentPin,
      @NonNull TextView htdFragMobilepaymentPinPerSms,
      @NonNull BrandedButton htdFragMobilepaymentPruefenBtn,
      @NonNull BrandedButton htdFragMobilepaymentPurchaseBtn,
      @NonNull TextView htdFragMobilepaymentTelefonText,
      @NonNull AppCompatEditText htdFragMobilepaymentTelefonnummer,
      @NonNull LinearLayout htdFragMobilepaymentVrrBestimmung) {
    this.rootView = rootView;
    this.htdFragMobilepaymentAcceptAgb = htdFragMobilepaymentAcceptAgb;
    this.htdFragMobilepaymentAcceptAgbDs = htdFragMobilepaymentAcceptAgbDs;
    this.htdFragMobilepaymentAcceptAgbDsLabel = htdFragMobilepaymentAcceptAgbDsLabel;
    this.htdFragMobilepaymentAcceptVrrBestimmung = htdFragMobilepaymentAcceptVrrBestimmung;
    this.htdFragMobilepaymentAcceptVrrBestimmungLabel = htdFragMobilepaymentAcceptVrrBestimmungLabel;
    this.htdFragMobilepaymentGueltig = htdFragMobilepaymentGueltig;
    this.htdFragMobilepaymentHintSaveData = htdFragMobilepaymentHintSaveData;
    this.htdFragMobilepaymentPin = htdFragMobilepaymentPin;
    this.htdFragMobilepaymentPinPerSms = htdFragMobilepaymentPinPerSms;
    this.htdFragMobilepaymentPruefenBtn = htdFragMobilepaymentPruefenBtn;
    this.htdFragMobilepaymentPurchaseBtn = htdFragMobilepaymentPurchaseBtn;
    this.htdFragMobilepaymentTelefonText = htdFragMobilepaymentTelefonText;
    this.htdFragMobilepaymentTelefonnummer = htdFragMobilepaymentTelefonnummer;
    this.htdFragMobilepaymentVrrBestimmung = htdFragMobilepaymentVrrBestimmung;
  }

  /**
   * Returns the same RelativeLayout that bind received, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtdFragMobilepaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout attributes have no container to be
    // resolved against and are dropped, and the caller adds the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtdFragMobilepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because true would make the inflater return the parent,
    // not the new tree bind expects; passing the parent still yields layout parameters fitting it.
    View root = inflater.inflate(R.layout.htd_frag_mobilepayment, parent, false);
    // Needs a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtdFragMobilepaymentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order, so if both accept_agb and purchase_btn were absent, only
    // accept_agb would be named in the exception.
    missingId: {
      id = R.id.htd_frag_mobilepayment_accept_agb;
      LinearLayout htdFragMobilepaymentAcceptAgb = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentAcceptAgb == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_accept_agb_ds;
      BrandedCheckBox htdFragMobilepaymentAcceptAgbDs = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentAcceptAgbDs == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_accept_agb_ds_label;
      TextView htdFragMobilepaymentAcceptAgbDsLabel = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentAcceptAgbDsLabel == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_accept_vrr_bestimmung;
      BrandedCheckBox htdFragMobilepaymentAcceptVrrBestimmung = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentAcceptVrrBestimmung == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_accept_vrr_bestimmung_label;
      TextView htdFragMobilepaymentAcceptVrrBestimmungLabel = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentAcceptVrrBestimmungLabel == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_gueltig;
      TextView htdFragMobilepaymentGueltig = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentGueltig == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_hint_save_data;
      TextView htdFragMobilepaymentHintSaveData = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentHintSaveData == null) {
        break missingId;
      }

      // Same R.id constant that HtdFragMobileBillingBinding uses; the lookup is confined to this
      // rootView, so the two bindings never pick up each other's view.
      id = R.id.htd_frag_mobilepayment_pin;
      AppCompatEditText htdFragMobilepaymentPin = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentPin == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_pin_per_sms;
      TextView htdFragMobilepaymentPinPerSms = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentPinPerSms == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_pruefen_btn;
      BrandedButton htdFragMobilepaymentPruefenBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentPruefenBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_mobilepayment_purchase_btn;
      BrandedButton htdFragMobilepaymentPurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentPurchaseBtn == null) {
        break missingId;
      }

      // telefon_text and telefonnummer are likewise ID constants shared with
      // HtdFragMobileBillingBinding, searched only within this tree.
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

      id = R.id.htd_frag_mobilepayment_vrr_bestimmung;
      LinearLayout htdFragMobilepaymentVrrBestimmung = ViewBindings.findChildViewById(rootView, id);
      if (htdFragMobilepaymentVrrBestimmung == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view; the cast matches the declared root
      // type.
      return new HtdFragMobilepaymentBinding((RelativeLayout) rootView,
          htdFragMobilepaymentAcceptAgb, htdFragMobilepaymentAcceptAgbDs,
          htdFragMobilepaymentAcceptAgbDsLabel, htdFragMobilepaymentAcceptVrrBestimmung,
          htdFragMobilepaymentAcceptVrrBestimmungLabel, htdFragMobilepaymentGueltig,
          htdFragMobilepaymentHintSaveData, htdFragMobilepaymentPin, htdFragMobilepaymentPinPerSms,
          htdFragMobilepaymentPruefenBtn, htdFragMobilepaymentPurchaseBtn,
          htdFragMobilepaymentTelefonText, htdFragMobilepaymentTelefonnummer,
          htdFragMobilepaymentVrrBestimmung);
    }
    // Runs only after a break, with id left on the failed lookup; getResourceName yields
    // package:id/name, so a missing purchase button ends the message with
    // id/htd_frag_mobilepayment_purchase_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
