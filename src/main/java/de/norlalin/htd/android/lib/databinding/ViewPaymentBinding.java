/*
 * Binds the payment layout: a NestedScrollView root holding an add-method LinearLayout, a close
 * image, a RecyclerView for the payment methods, and a ViewSwitcher. bind checks the four children
 * in order and throws, naming the first one that is missing. The inflate overloads bind the
 * layout's own root, optionally after adding it to a parent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPaymentBinding implements ViewBinding {
  public final NestedScrollView root;

  public final LinearLayout addPaymentMethod;

  public final AppCompatImageView paymentListClose;

  public final RecyclerView paymentMethodsList;

  public final ViewSwitcher viewSwitcher;

  public ViewPaymentBinding(NestedScrollView root, LinearLayout addPaymentMethod,
      AppCompatImageView paymentListClose, RecyclerView paymentMethodsList,
      ViewSwitcher viewSwitcher) {
    this.root = root;
    this.addPaymentMethod = addPaymentMethod;
    this.paymentListClose = paymentListClose;
    this.paymentMethodsList = paymentMethodsList;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }

  public static ViewPaymentBinding bind(View viewRoot) {
    int id;
    // Lookups run add_payment_method, payment_list_close, payment_methods_list, view_switcher. If
    // only the RecyclerView and the switcher are missing, id holds R.id.payment_methods_list at
    // the break, and that name is reported.
    missingId: {
      id = R.id.add_payment_method;
      LinearLayout addPaymentMethod = ViewBindings.findChildViewById(viewRoot, id);
      if (addPaymentMethod == null) {
        break missingId;
      }

      id = R.id.payment_list_close;
      AppCompatImageView paymentListClose = ViewBindings.findChildViewById(viewRoot, id);
      if (paymentListClose == null) {
        break missingId;
      }

      id = R.id.payment_methods_list;
      RecyclerView paymentMethodsList = ViewBindings.findChildViewById(viewRoot, id);
      if (paymentMethodsList == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(viewRoot, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // The root must be an androidx NestedScrollView; any other class, including the framework
      // ScrollView, throws ClassCastException at this cast.
      return new ViewPaymentBinding((NestedScrollView) viewRoot, addPaymentMethod, paymentListClose, paymentMethodsList, viewSwitcher);
    }
    // Converts the int ID left by the break into its resource name for the exception text.
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewPaymentBinding inflate(LayoutInflater inflater) {
    // Detached inflation with no parent, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  public static ViewPaymentBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup, boolean addItToViewGroup) {
    // Attach is false so that inflate returns the NestedScrollView itself. Attaching on request
    // calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_payment, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
