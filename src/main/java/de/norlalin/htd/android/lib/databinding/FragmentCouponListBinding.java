/*
 * Binds the fragment_coupon_list layout to its FrameLayout root, a RecyclerView, an error text
 * view and a ViewSwitcher. inflate builds the tree and gives its top view to bind. bind looks up
 * the three children by ID, throws naming the first one missing, and otherwise casts the root and
 * creates the object.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCouponListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final TextView textError;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  /**
   * Stores the views as passed; only bind checks that they exist.
   */
  public FragmentCouponListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView itemsList, @NonNull TextView textError,
      @NonNull ViewSwitcher viewSwitcher) {
    this.root = rootView;
    this.itemsList = itemsList;
    this.textError = textError;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's top view; with true, inflate would return
    // parent.
    View root = inflater.inflate(R.layout.fragment_coupon_list, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, with its ID in id.
    int id;
    // Lookups run items_list, text_error, view_switcher, so if items_list and view_switcher are
    // both absent, the error names items_list.
    missingId: {
      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a FrameLayout, even when all three
      // children are present.
      return new FragmentCouponListBinding((FrameLayout) rootView, itemsList, textError,
          viewSwitcher);
    }
    // Reached only by a break, so id is the missing ID, resolved to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
