/*
 * Gives typed access to the fragment_abo_transfer_subscription layout: a ConstraintLayout root and
 * one BrandedButton found by id. inflate builds the tree and passes it to bind. bind returns a
 * binding with both views, or throws a NullPointerException naming the button's id if the button
 * is absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAboTransferSubscriptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BrandedButton btnAboSubsAccept;

  public FragmentAboTransferSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrandedButton btnAboSubsAccept) {
    this.rootView = rootView;
    this.btnAboSubsAccept = btnAboSubsAccept;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root because attachment is done manually afterwards.
    // Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_abo_transfer_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboTransferSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // On a failed lookup, id still holds R.id.btn_abo_subs_accept, which is the name the
      // exception reports.
      id = R.id.btn_abo_subs_accept;
      BrandedButton btnAboSubsAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAboSubsAccept == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new FragmentAboTransferSubscriptionBinding((ConstraintLayout) rootView,
          btnAboSubsAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
