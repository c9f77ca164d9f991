/*
 * Gives typed access to the fragment_abo_subs_transmission layout: a LinearLayout root and one
 * BrandedButton found by id. inflate creates the views and defers to bind. bind either returns a
 * binding holding both views or throws, naming the missing button id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAboSubsTransmissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BrandedButton aboSubsTransmissionSend;

  public FragmentAboSubsTransmissionBinding(@NonNull LinearLayout rootView,
      @NonNull BrandedButton aboSubsTransmissionSend) {
    this.rootView = rootView;
    this.aboSubsTransmissionSend = aboSubsTransmissionSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboSubsTransmissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboSubsTransmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled here instead of by the inflater, so bind receives the layout's root and
    // not the parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_abo_subs_transmission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboSubsTransmissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, abo_subs_transmission_send is the only id the error below can ever
      // report.
      id = R.id.abo_subs_transmission_send;
      BrandedButton aboSubsTransmissionSend = ViewBindings.findChildViewById(rootView, id);
      if (aboSubsTransmissionSend == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new FragmentAboSubsTransmissionBinding((LinearLayout) rootView,
          aboSubsTransmissionSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
