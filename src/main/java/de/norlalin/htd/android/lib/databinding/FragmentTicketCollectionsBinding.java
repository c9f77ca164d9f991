/*
 * Holds typed references to the views of the fragment_ticket_collections layout, whose root must
 * be a FrameLayout. Both inflate overloads build the view tree from that layout and hand its root
 * to bind. bind looks up the seven child views by id, one after another, and builds the binding
 * only when every lookup succeeds. When one is absent, bind stops at the first missing id and
 * throws a NullPointerException naming it, so a constructed binding never carries a null field.
 * getRoot returns the same FrameLayout that bind received.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTicketCollectionsBinding implements ViewBinding {
  public final @NonNull android.widget.TextView collectionsTotalPrice;
  public final @NonNull android.widget.TextView hintText;
  public final @NonNull android.widget.LinearLayout linearLayout;
  public final @NonNull androidx.recyclerview.widget.RecyclerView offersList;
  public final @NonNull de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView paymentsView;
  public final @NonNull de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView pcBuyWithPaymentMethod;
  public final @NonNull ViewSwitcher viewSwitcher;
  public final @NonNull FrameLayout root;

  /**
   * Stores the given views unchanged and checks nothing itself, so a caller other than bind must
   * pass views taken from one inflated tree.
   */
  public FragmentTicketCollectionsBinding(
      @NonNull FrameLayout root,
      @NonNull android.widget.TextView collectionsTotalPrice,
      @NonNull android.widget.TextView hintText,
      @NonNull android.widget.LinearLayout linearLayout,
      @NonNull androidx.recyclerview.widget.RecyclerView offersList,
      @NonNull de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView paymentsView,
      @NonNull de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView pcBuyWithPaymentMethod,
      @NonNull ViewSwitcher viewSwitcher) {
    this.root = root;
    this.collectionsTotalPrice = collectionsTotalPrice;
    this.hintText = hintText;
    this.linearLayout = linearLayout;
    this.offersList = offersList;
    this.paymentsView = paymentsView;
    this.pcBuyWithPaymentMethod = pcBuyWithPaymentMethod;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
    public @NonNull FrameLayout getRoot() {
        return root;
  }

  /**
   * With a null parent, the root's layout_ attributes have no container to build layout params
   * from, and the view stays detached.
   */
  public static @NonNull FragmentTicketCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentTicketCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent, and parent only supplies layout params. The addView below does the attaching,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ticket_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentTicketCollectionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and the first null ends the block. For example, if both hint_text
    // and offers_list were absent, the error would name hint_text only.
    missingId: {
      id = R.id.collections_total_price;
      android.widget.TextView collectionsTotalPrice = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (collectionsTotalPrice == null) {
        break missingId;
      }

      id = R.id.hint_text;
      android.widget.TextView hintText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      android.widget.LinearLayout linearLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.offers_list;
      androidx.recyclerview.widget.RecyclerView offersList = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (offersList == null) {
        break missingId;
      }

      id = R.id.payments_view;
      de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView paymentsView = (de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView) ViewBindings.findChildViewById(rootView, id);
      if (paymentsView == null) {
        break missingId;
      }

      id = R.id.pc_buy_with_payment_method;
      de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView pcBuyWithPaymentMethod = (de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView) ViewBindings.findChildViewById(rootView, id);
      if (pcBuyWithPaymentMethod == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      // Unlike the lookups above, this one has no explicit cast; the generic result type is
      // inferred from the variable. A view of another class under this id therefore fails with a
      // ClassCastException at the assignment rather than returning null.
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // Reached only after all seven views were found; the cast requires the layout's root to be a
      // FrameLayout.
      return new FragmentTicketCollectionsBinding((FrameLayout) rootView, collectionsTotalPrice,
          hintText, linearLayout, offersList, paymentsView, pcBuyWithPaymentMethod, viewSwitcher);
    }
    // getResourceName returns the id's full name in package:type/entry form. For example, if only
    // the last lookup failed, the name ends in id/view_switcher, which points straight at the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
