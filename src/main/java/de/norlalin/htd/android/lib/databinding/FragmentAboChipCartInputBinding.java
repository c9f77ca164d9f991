/*
 * Gives typed access to the fragment_abo_chip_cart_input layout: a LinearLayout root with an
 * AppCompatEditText and a BrandedButton inside it. inflate builds the tree and calls bind, which
 * finds both children by id and builds the binding from them. If either child is missing, bind
 * throws a NullPointerException naming that child's resource.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAboChipCartInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText aboChipCartInput;

  @NonNull
  public final BrandedButton aboChipCartSend;

  public FragmentAboChipCartInputBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText aboChipCartInput, @NonNull BrandedButton aboChipCartSend) {
    this.rootView = rootView;
    this.aboChipCartInput = aboChipCartInput;
    this.aboChipCartSend = aboChipCartSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboChipCartInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboChipCartInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A true attachToParent adds the root to parent
    // afterwards, so parent must then be non-null, and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_abo_chip_cart_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboChipCartInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the edit text is missing, the button is never looked up, and id still names
      // abo_chip_cart_input when the error is built.
      id = R.id.abo_chip_cart_input;
      AppCompatEditText aboChipCartInput = ViewBindings.findChildViewById(rootView, id);
      if (aboChipCartInput == null) {
        break missingId;
      }

      id = R.id.abo_chip_cart_send;
      BrandedButton aboChipCartSend = ViewBindings.findChildViewById(rootView, id);
      if (aboChipCartSend == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new FragmentAboChipCartInputBinding((LinearLayout) rootView, aboChipCartInput,
          aboChipCartSend);
    }
    // getResourceName turns the stored int id back into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
