/*
 * View binding for adapter_direct_payments: a LinearLayout root holding one required TextView,
 * direct_payment_button. bind throws a NullPointerException naming that ID when the view is
 * missing, so the layout must keep it.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterDirectPaymentsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView directPaymentButton;

  public AdapterDirectPaymentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView directPaymentButton) {
    this.rootView = rootView;
    this.directPaymentButton = directPaymentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDirectPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added to parent only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static AdapterDirectPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_direct_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDirectPaymentsBinding bind(@NonNull View rootView) {
    int id = R.id.direct_payment_button;
    TextView directPaymentButton = ViewBindings.findChildViewById(rootView, id);
    if (directPaymentButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root to LinearLayout throws ClassCastException if the layout root changes type.
    return new AdapterDirectPaymentsBinding((LinearLayout) rootView, directPaymentButton);
  }
}
