/*
 * Binds the htd_frag_loginregisterkaufen layout, whose root is a ScrollView, to seven typed views:
 * two LinearLayouts, two BrandedButtons, two AppCompatEditTexts and a BrandedCheckBox. inflate
 * creates the tree and passes its root to bind. bind looks the seven ids up in a fixed order and
 * creates the binding only when every one is found. The first missing id stops the lookup and is
 * reported through a NullPointerException carrying its resource name, so a constructed binding has
 * no null field.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HtdFragLoginregisterkaufenBinding implements ViewBinding {
  public final @NonNull LinearLayout htdFragLoginregisterLoginLayout;
  public final @NonNull BrandedButton htdFragLoginregisterLoginpurchaseBtn;
  public final @NonNull AppCompatEditText htdFragLoginregisterPin;
  public final @NonNull BrandedButton htdFragLoginregisterRegisterBtn;
  public final @NonNull LinearLayout htdFragLoginregisterRegisterLayout;
  public final @NonNull BrandedCheckBox htdFragLoginregisterSavepin;
  public final @NonNull AppCompatEditText htdFragLoginregisterTelefonnummer;
  public final @NonNull ScrollView root;

  /**
   * Stores the seven views and the root as given, with no checks of its own. Views passed here
   * directly must come from one inflated tree, or the fields will refer to unrelated views.
   */
  public HtdFragLoginregisterkaufenBinding(
      @NonNull ScrollView root,
      @NonNull LinearLayout htdFragLoginregisterLoginLayout,
      @NonNull BrandedButton htdFragLoginregisterLoginpurchaseBtn,
      @NonNull AppCompatEditText htdFragLoginregisterPin,
      @NonNull BrandedButton htdFragLoginregisterRegisterBtn,
      @NonNull LinearLayout htdFragLoginregisterRegisterLayout,
      @NonNull BrandedCheckBox htdFragLoginregisterSavepin,
      @NonNull AppCompatEditText htdFragLoginregisterTelefonnummer) {
    this.root = root;
    this.htdFragLoginregisterLoginLayout = htdFragLoginregisterLoginLayout;
    this.htdFragLoginregisterLoginpurchaseBtn = htdFragLoginregisterLoginpurchaseBtn;
    this.htdFragLoginregisterPin = htdFragLoginregisterPin;
    this.htdFragLoginregisterRegisterBtn = htdFragLoginregisterRegisterBtn;
    this.htdFragLoginregisterRegisterLayout = htdFragLoginregisterRegisterLayout;
    this.htdFragLoginregisterSavepin = htdFragLoginregisterSavepin;
    this.htdFragLoginregisterTelefonnummer = htdFragLoginregisterTelefonnummer;
  }

  @Override
    public @NonNull ScrollView getRoot() {
        return root;
  }

  /**
   * A null parent leaves the ScrollView root without container layout params and detached from any
   * hierarchy.
   */
  public static @NonNull HtdFragLoginregisterkaufenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull HtdFragLoginregisterkaufenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the ScrollView root rather than parent, which is
    // what bind expects. When attachToParent is true, addView then attaches it, and parent must be
    // non-null or that call fails.
    View root = inflater.inflate(R.layout.htd_frag_loginregisterkaufen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull HtdFragLoginregisterkaufenBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups follow the field order. For example, if htd_frag_loginregister_pin and
      // htd_frag_loginregister_savepin are both absent, the error names only the pin id, because
      // the block ends there.
      id = R.id.htd_frag_loginregister_login_layout;
      LinearLayout htdFragLoginregisterLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterLoginLayout == null) {
        break missingId;
      }

      id = R.id.htd_frag_loginregister_loginpurchase_btn;
      // BrandedButton comes from the library's ui.view.branded package, and the generic result is
      // inferred from the variable type. A view of another class under this id throws
      // ClassCastException at the assignment.
      BrandedButton htdFragLoginregisterLoginpurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterLoginpurchaseBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_loginregister_pin;
      AppCompatEditText htdFragLoginregisterPin = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterPin == null) {
        break missingId;
      }

      id = R.id.htd_frag_loginregister_register_btn;
      BrandedButton htdFragLoginregisterRegisterBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterRegisterBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_loginregister_register_layout;
      LinearLayout htdFragLoginregisterRegisterLayout = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterRegisterLayout == null) {
        break missingId;
      }

      id = R.id.htd_frag_loginregister_savepin;
      // The same inferred-type rule applies: the view under this id must be a BrandedCheckBox.
      BrandedCheckBox htdFragLoginregisterSavepin = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterSavepin == null) {
        break missingId;
      }

      id = R.id.htd_frag_loginregister_telefonnummer;
      AppCompatEditText htdFragLoginregisterTelefonnummer = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterTelefonnummer == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null. The cast requires a ScrollView
      // root.
      return new HtdFragLoginregisterkaufenBinding((ScrollView) rootView,
          htdFragLoginregisterLoginLayout, htdFragLoginregisterLoginpurchaseBtn,
          htdFragLoginregisterPin, htdFragLoginregisterRegisterBtn,
          htdFragLoginregisterRegisterLayout, htdFragLoginregisterSavepin,
          htdFragLoginregisterTelefonnummer);
    }
    // For example, a missing htd_frag_loginregister_telefonnummer alone gives a message ending in
    // id/htd_frag_loginregister_telefonnummer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
