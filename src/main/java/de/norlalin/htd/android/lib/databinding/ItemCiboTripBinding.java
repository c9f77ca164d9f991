/*
 * Binds the item_cibo_trip layout, a LinearLayout with a title text and a subtitle text, to typed
 * fields. inflate builds the tree and passes it to bind, which requires both texts and throws with
 * the resource name of the first one it cannot find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCiboTripBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView txtSubtitle;

  public final TextView txtTitle;

  public ItemCiboTripBinding(LinearLayout root,
      TextView txtSubtitle, TextView txtTitle) {
    this.root = root;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemCiboTripBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCiboTripBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; with attachToParent true it must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_cibo_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCiboTripBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The subtitle is looked up before the title, so if both are absent the message names
      // txt_subtitle.
      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast follows both lookups, so a non-LinearLayout root that has both texts throws
      // ClassCastException.
      return new ItemCiboTripBinding((LinearLayout) rootView, txtSubtitle, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
