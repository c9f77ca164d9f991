/*
 * Holds final references to the ScrollView root of the frag_cc_direkt layout and twenty-three
 * views inside it, among them five AppCompatEditTexts, a CreditCardEditText, two BrandedCheckBoxes
 * and six TextViews. The inflate overloads inflate the layout and pass its root to bind, and bind
 * may also be called on a tree inflated elsewhere. bind resolves every child id one after another
 * and constructs the instance only after all of them resolve, so no field of a returned binding is
 * null. A missing id aborts the whole binding with a NullPointerException naming that id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.CreditCardEditText;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragCcDirektBinding implements ViewBinding {
  /**
   * Typed as ScrollView, which bind obtains by casting the inflated root; getRoot hands out the
   * same object typed as View.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView btnAmex;

  @NonNull
  public final ImageView btnMaster;

  @NonNull
  public final AppCompatImageButton btnOpenAgb;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView btnVisa;

  @NonNull
  public final TextView cardError;

  @NonNull
  public final BrandedCheckBox chkAGBDS;

  @NonNull
  public final BrandedCheckBox chkSaveOnDevice;

  @NonNull
  public final CreditCardEditText editCardNumber;

  @NonNull
  public final AppCompatEditText editCardOwner;

  @NonNull
  public final AppCompatEditText editCvc;

  @NonNull
  public final AppCompatEditText editExpiryDate;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final AppCompatImageView iconDetect;

  @NonNull
  public final AppCompatEditText inputEMail;

  @NonNull
  public final AppCompatEditText inputMob;

  @NonNull
  public final LinearLayout linearLayoutCreditcardOption;

  @NonNull
  public final LinearLayout llKkTyp;

  @NonNull
  public final TextView phoneError;

  @NonNull
  public final RelativeLayout rellayAgbChk;

  @NonNull
  public final TextView termsError;

  @NonNull
  public final TextView txtEmailQuitt;

  @NonNull
  public final TextView txtKm;

  /**
   * Parameters appear in the same order as the fields and as the arguments passed from bind. Many
   * of them share a type, such as the five AppCompatEditTexts and six TextViews, so swapped
   * arguments would still compile; the order in bind must therefore match this list.
   */
  public FragCcDirektBinding(@NonNull ScrollView rootView, @NonNull ImageView btnAmex,
      @NonNull ImageView btnMaster, @NonNull AppCompatImageButton btnOpenAgb,
      @NonNull AppCompatButton btnSubmit, @NonNull ImageView btnVisa, @NonNull TextView cardError,
      @NonNull BrandedCheckBox chkAGBDS, @NonNull BrandedCheckBox chkSaveOnDevice,
      @NonNull CreditCardEditText editCardNumber, @NonNull AppCompatEditText editCardOwner,
      @NonNull AppCompatEditText editCvc, @NonNull AppCompatEditText editExpiryDate,
      @NonNull TextView emailError, @NonNull AppCompatImageView iconDetect,
      @NonNull AppCompatEditText inputEMail, @NonNull AppCompatEditText inputMob,
      @NonNull LinearLayout linearLayoutCreditcardOption, @NonNull LinearLayout llKkTyp,
      @NonNull TextView phoneError, @NonNull RelativeLayout rellayAgbChk,
      @NonNull TextView termsError, @NonNull TextView txtEmailQuitt, @NonNull TextView txtKm) {
    this.rootView = rootView;
    this.btnAmex = btnAmex;
    this.btnMaster = btnMaster;
    this.btnOpenAgb = btnOpenAgb;
    this.btnSubmit = btnSubmit;
    this.btnVisa = btnVisa;
    this.cardError = cardError;
    this.chkAGBDS = chkAGBDS;
    this.chkSaveOnDevice = chkSaveOnDevice;
    this.editCardNumber = editCardNumber;
    this.editCardOwner = editCardOwner;
    this.editCvc = editCvc;
    this.editExpiryDate = editExpiryDate;
    this.emailError = emailError;
    this.iconDetect = iconDetect;
    this.inputEMail = inputEMail;
    this.inputMob = inputMob;
    this.linearLayoutCreditcardOption = linearLayoutCreditcardOption;
    this.llKkTyp = llKkTyp;
    this.phoneError = phoneError;
    this.rellayAgbChk = rellayAgbChk;
    this.termsError = termsError;
    this.txtEmailQuitt = txtEmailQuitt;
    this.txtKm = txtKm;
  }

  @NonNull
  public ScrollView getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragCcDirektBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without container layout parameters and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragCcDirektBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, so inflate returns the layout
    // root itself rather than parent, and bind below receives that root.
    View root = inflater.inflate(R.layout.frag_cc_direkt, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragCcDirektBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failed lookup. Each check breaks out with id
    // still set to the id just tried, and control reaches the return inside the block only when
    // all twenty-three views were found.
    missingId: {
      // Lookups run in the same order as the constructor parameters, and the first missing id
      // wins. If btn_amex and txt_km are both absent, the exception names btn_amex.
      id = R.id.btn_amex;
      ImageView btnAmex = ViewBindings.findChildViewById(rootView, id);
      if (btnAmex == null) {
        break missingId;
      }

      id = R.id.btn_master;
      ImageView btnMaster = ViewBindings.findChildViewById(rootView, id);
      if (btnMaster == null) {
        break missingId;
      }

      id = R.id.btn_open_agb;
      AppCompatImageButton btnOpenAgb =
          ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAgb == null) {
        break missingId;
      }

      id = R.id.btn_Submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_visa;
      ImageView btnVisa = ViewBindings.findChildViewById(rootView, id);
      if (btnVisa == null) {
        break missingId;
      }

      id = R.id.card_error;
      TextView cardError = ViewBindings.findChildViewById(rootView, id);
      if (cardError == null) {
        break missingId;
      }

      // The R.id constants keep the spelling of the layout ids, mixed case included, as with
      // chkAGBDS here and btn_Submit above. Renaming an id in the layout therefore means renaming
      // the constant used here too.
      id = R.id.chkAGBDS;
      BrandedCheckBox chkAGBDS = ViewBindings.findChildViewById(rootView, id);
      if (chkAGBDS == null) {
        break missingId;
      }

      id = R.id.chk_SaveOnDevice;
      BrandedCheckBox chkSaveOnDevice =
          ViewBindings.findChildViewById(rootView, id);
      if (chkSaveOnDevice == null) {
        break missingId;
      }

      id = R.id.edit_card_number;
      // findChildViewById is generic, so the declared variable type fixes the expected view class.
      // A view with this id but a different class fails with ClassCastException rather than the
      // missing-view exception.
      CreditCardEditText editCardNumber =
          ViewBindings.findChildViewById(rootView, id);
      if (editCardNumber == null) {
        break missingId;
      }

      id = R.id.edit_card_owner;
      AppCompatEditText editCardOwner =
          ViewBindings.findChildViewById(rootView, id);
      if (editCardOwner == null) {
        break missingId;
      }

      id = R.id.edit_cvc;
      AppCompatEditText editCvc = ViewBindings.findChildViewById(rootView, id);
      if (editCvc == null) {
        break missingId;
      }

      id = R.id.edit_expiry_date;
      AppCompatEditText editExpiryDate =
          ViewBindings.findChildViewById(rootView, id);
      if (editExpiryDate == null) {
        break missingId;
      }

      id = R.id.email_error;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.icon_detect;
      AppCompatImageView iconDetect =
          ViewBindings.findChildViewById(rootView, id);
      if (iconDetect == null) {
        break missingId;
      }

      id = R.id.inputEMail;
      AppCompatEditText inputEMail = ViewBindings.findChildViewById(rootView, id);
      if (inputEMail == null) {
        break missingId;
      }

      id = R.id.inputMob;
      AppCompatEditText inputMob = ViewBindings.findChildViewById(rootView, id);
      if (inputMob == null) {
        break missingId;
      }

      // Container views such as this LinearLayout and rellay_agb_chk are required just like the
      // inputs. If the layout drops one, bind fails even though every input is present.
      id = R.id.linear_layout_creditcard_option;
      LinearLayout linearLayoutCreditcardOption =
          ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCreditcardOption == null) {
        break missingId;
      }

      id = R.id.ll_kk_typ;
      LinearLayout llKkTyp = ViewBindings.findChildViewById(rootView, id);
      if (llKkTyp == null) {
        break missingId;
      }

      id = R.id.phone_error;
      TextView phoneError = ViewBindings.findChildViewById(rootView, id);
      if (phoneError == null) {
        break missingId;
      }

      id = R.id.rellay_agb_chk;
      RelativeLayout rellayAgbChk = ViewBindings.findChildViewById(rootView, id);
      if (rellayAgbChk == null) {
        break missingId;
      }

      id = R.id.terms_error;
      TextView termsError = ViewBindings.findChildViewById(rootView, id);
      if (termsError == null) {
        break missingId;
      }

      id = R.id.txt_email_quitt;
      TextView txtEmailQuitt = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailQuitt == null) {
        break missingId;
      }

      id = R.id.txt_km;
      TextView txtKm = ViewBindings.findChildViewById(rootView, id);
      if (txtKm == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeded, so a wrong root type surfaces as
      // ClassCastException here and not as a missing-view error.
      return new FragCcDirektBinding((ScrollView) rootView, btnAmex, btnMaster, btnOpenAgb,
          btnSubmit, btnVisa, cardError, chkAGBDS, chkSaveOnDevice, editCardNumber, editCardOwner,
          editCvc, editExpiryDate, emailError, iconDetect, inputEMail, inputMob,
          linearLayoutCreditcardOption, llKkTyp, phoneError, rellayAgbChk, termsError, txtEmailQuitt,
          txtKm);
    }
    // getResourceName turns the failing integer id into its package:id/entry name so the message
    // is readable. For example, it ends in id/card_error when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
