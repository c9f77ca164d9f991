/*
 * Binds the screen_produkt_ready_new layout, a FrameLayout root holding a PaymentView, a
 * ProduktReadyView and a ListView, to typed fields. inflate inflates the layout and passes the
 * root to bind. bind looks up the three children in that order and calls the constructor, or
 * throws NullPointerException naming the first one missing.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView;
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenProduktReadyNewBinding implements ViewBinding {
  public final @NonNull FrameLayout root;

  public final @NonNull PaymentView paymentsView;

  public final @NonNull ProduktReadyView produktReadyView;

  public final @NonNull ListView selectListview;

  public ScreenProduktReadyNewBinding(@NonNull FrameLayout root,
      @NonNull PaymentView paymentsView, @NonNull ProduktReadyView produktReadyView,
      @NonNull ListView selectListview) {
    this.root = root;
    this.paymentsView = paymentsView;
    this.produktReadyView = produktReadyView;
    this.selectListview = selectListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenProduktReadyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenProduktReadyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is asked not to attach so it returns the FrameLayout root. parent, if given, only
    // supplies layout params, and the manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.screen_produkt_ready_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenProduktReadyNewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one aborts with its resource name.
    int id;
    missingId: {
      id = R.id.payments_view;
      // The assignment casts the found view, so an id payments_view on a view that is not a
      // PaymentView throws ClassCastException rather than being reported as missing.
      PaymentView paymentsView = ViewBindings.findChildViewById(rootView, id);
      if (paymentsView == null) {
        break missingId;
      }

      id = R.id.produkt_ready_view;
      ProduktReadyView produktReadyView = ViewBindings.findChildViewById(rootView, id);
      if (produktReadyView == null) {
        break missingId;
      }

      id = R.id.select_listview;
      ListView selectListview = ViewBindings.findChildViewById(rootView, id);
      if (selectListview == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires a FrameLayout root.
      return new ScreenProduktReadyNewBinding((FrameLayout) rootView, paymentsView, produktReadyView,
          selectListview);
    }
    // Only the break path gets here, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
