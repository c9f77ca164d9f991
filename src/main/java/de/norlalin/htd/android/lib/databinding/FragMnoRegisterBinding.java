/*
 * Binds the frag_mno_register layout: a LinearLayout root with a BrandedButton, two edit texts and
 * a text view. inflate inflates the layout and hands its root to bind, which looks the four
 * children up by id in declaration order. It throws NullPointerException naming the first missing
 * id. The constructor stores what it is given, so only instances returned by bind are sure to hold
 * non-null views.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the {@code frag_mno_register} layout.
 */
public final class FragMnoRegisterBinding implements ViewBinding {
  public final LinearLayout root;

  public final BrandedButton fragMnoBtnRegisterMno;

  /**
   * Found by R.id.frag_mno_reg_pin; an AppCompatEditText.
   */
  public final AppCompatEditText fragMnoRegPin;

  public final AppCompatEditText fragMnoRegTelefonnummer;

  /**
   * A TextView rather than an edit text, found by R.id.frag_mno_tv_telefonnummer, the last id
   * checked.
   */
  public final TextView fragMnoTvTelefonnummer;

  public FragMnoRegisterBinding(LinearLayout root, BrandedButton fragMnoBtnRegisterMno,
      AppCompatEditText fragMnoRegPin, AppCompatEditText fragMnoRegTelefonnummer,
      TextView fragMnoTvTelefonnummer) {
    this.root = root;
    this.fragMnoBtnRegisterMno = fragMnoBtnRegisterMno;
    this.fragMnoRegPin = fragMnoRegPin;
    this.fragMnoRegTelefonnummer = fragMnoRegTelefonnummer;
    this.fragMnoTvTelefonnummer = fragMnoTvTelefonnummer;
  }

  @NonNull
  public static FragMnoRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, a layout without frag_mno_reg_telefonnummer passes the first two checks and
    // breaks on the third with id set to R.id.frag_mno_reg_telefonnummer. It never searches for
    // frag_mno_tv_telefonnummer.
    missingId: {
      id = R.id.frag_mno_btn_register_mno;
      BrandedButton fragMnoBtnRegisterMno = ViewBindings.findChildViewById(rootView, id);
      if (fragMnoBtnRegisterMno == null) {
        break missingId;
      }

      id = R.id.frag_mno_reg_pin;
      AppCompatEditText fragMnoRegPin = ViewBindings.findChildViewById(rootView, id);
      if (fragMnoRegPin == null) {
        break missingId;
      }

      id = R.id.frag_mno_reg_telefonnummer;
      AppCompatEditText fragMnoRegTelefonnummer = ViewBindings.findChildViewById(rootView, id);
      if (fragMnoRegTelefonnummer == null) {
        break missingId;
      }

      id = R.id.frag_mno_tv_telefonnummer;
      TextView fragMnoTvTelefonnummer = ViewBindings.findChildViewById(rootView, id);
      if (fragMnoTvTelefonnummer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the inflated or supplied root is not a
      // LinearLayout.
      return new FragMnoRegisterBinding((LinearLayout) rootView, fragMnoBtnRegisterMno,
          fragMnoRegPin, fragMnoRegTelefonnummer, fragMnoTvTelefonnummer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragMnoRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMnoRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_mno_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
