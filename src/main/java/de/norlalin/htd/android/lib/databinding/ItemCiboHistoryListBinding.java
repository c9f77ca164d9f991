/*
 * Binds the item_cibo_history_list layout to typed fields: a title, a collapse container with its
 * icon, a card container and a RecyclerView. inflate builds the view tree and passes its root to
 * bind. bind resolves the five children in the order the fields are declared, stops at the first
 * absent one and throws with its resource name. The binding only holds the views and sets nothing
 * on them, including the RecyclerView.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCiboHistoryListBinding implements ViewBinding {
  public final LinearLayout root;

  public final FrameLayout collapseContainer;

  public final ImageView collapseIcon;

  public final CardView tripsContainer;

  public final RecyclerView tripsList;

  public final TextView txtTitle;

  public ItemCiboHistoryListBinding(LinearLayout root,
      FrameLayout collapseContainer, ImageView collapseIcon,
      CardView tripsContainer, RecyclerView tripsList,
      TextView txtTitle) {
    this.root = root;
    this.collapseContainer = collapseContainer;
    this.collapseIcon = collapseIcon;
    this.tripsContainer = tripsContainer;
    this.tripsList = tripsList;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemCiboHistoryListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCiboHistoryListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent only lends layout parameters, and a
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_cibo_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCiboHistoryListBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // Lookup order decides the error. If collapse_container exists but collapse_icon does not,
      // id holds R.id.collapse_icon when the block is left, and trips_container, trips_list and
      // txt_title are never searched.
      id = R.id.collapse_container;
      FrameLayout collapseContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapseContainer == null) {
        break missingId;
      }

      id = R.id.collapse_icon;
      ImageView collapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapseIcon == null) {
        break missingId;
      }

      id = R.id.trips_container;
      CardView tripsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripsContainer == null) {
        break missingId;
      }

      id = R.id.trips_list;
      RecyclerView tripsList = ViewBindings.findChildViewById(rootView, id);
      if (tripsList == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting rootView last means a root that has all five children but is not a LinearLayout
      // fails with ClassCastException, not the missing-view error.
      return new ItemCiboHistoryListBinding((LinearLayout) rootView, collapseContainer, collapseIcon,
          tripsContainer, tripsList, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
