/*
 * Holds typed references to the frag_payment_methods layout: a RelativeLayout root with two
 * buttons and a ListView. The inflate calls build the tree and pass it to bind. bind finds
 * button_action, button_refill and payment_list in that order and then builds the holder. If any
 * of them is missing, it throws an exception naming the first id it could not find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragPaymentMethodsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final BrandedButton buttonAction;

  /**
   * buttonRefill is an AppCompatButton, while buttonAction is a BrandedButton. Each lookup is
   * typed to the class the layout must use for that id.
   */
  @NonNull
  public final AppCompatButton buttonRefill;

  @NonNull
  public final ListView paymentList;

  public FragPaymentMethodsBinding(@NonNull RelativeLayout root,
      @NonNull BrandedButton buttonAction, @NonNull AppCompatButton buttonRefill,
      @NonNull ListView paymentList) {
    this.root = root;
    this.buttonAction = buttonAction;
    this.buttonRefill = buttonRefill;
    this.paymentList = paymentList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_payment_methods, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPaymentMethodsBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_action;
      BrandedButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_refill;
      // The generic lookup casts on assignment. A view with this id of an unrelated type throws
      // ClassCastException rather than taking the null branch.
      AppCompatButton buttonRefill = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefill == null) {
        break missingId;
      }

      id = R.id.payment_list;
      ListView paymentList = ViewBindings.findChildViewById(rootView, id);
      if (paymentList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FragPaymentMethodsBinding((RelativeLayout) rootView, buttonAction, buttonRefill,
          paymentList);
    }
    // For example, a missing payment_list gives a message ending in ":id/payment_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
