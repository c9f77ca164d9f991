/*
 * Holds typed references to the frag_paypal_vault_confirm layout: a LinearLayout root containing a
 * BrandedButton and a SwitchCompat. The inflate calls build the tree and hand it to bind. bind
 * finds btn_add and then switch_vault by id, and either builds the holder or throws naming the
 * first id that is absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragPaypalVaultConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final BrandedButton btnAdd;

  @NonNull
  public final SwitchCompat switchVault;

  public FragPaypalVaultConfirmBinding(@NonNull LinearLayout root, @NonNull BrandedButton btnAdd,
      @NonNull SwitchCompat switchVault) {
    this.root = root;
    this.btnAdd = btnAdd;
    this.switchVault = switchVault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragPaypalVaultConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPaypalVaultConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_paypal_vault_confirm, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it. The root is
    // attached before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPaypalVaultConfirmBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_add;
      BrandedButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.switch_vault;
      // The lookup casts to SwitchCompat on assignment. A view of another type under this id
      // throws ClassCastException instead of being reported as missing.
      SwitchCompat switchVault = ViewBindings.findChildViewById(rootView, id);
      if (switchVault == null) {
        break missingId;
      }

      // Both children were found. The cast requires the layout root to be a LinearLayout.
      return new FragPaypalVaultConfirmBinding((LinearLayout) rootView, btnAdd, switchVault);
    }
    // For example, a missing switch_vault yields a message ending in ":id/switch_vault".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
