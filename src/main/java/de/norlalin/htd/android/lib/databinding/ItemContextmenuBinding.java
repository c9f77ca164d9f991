/*
 * Binds the item_contextmenu layout, a LinearLayout with one title text, to typed fields. inflate
 * builds the tree and passes it to bind, which checks for the title and throws with its resource
 * name when it is absent.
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

public final class ItemContextmenuBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Same object as root, because bind passes the one cast rootView for both.
   */
  public final LinearLayout LinearLayout01;

  public final TextView txtTitle;

  public ItemContextmenuBinding(LinearLayout root,
      LinearLayout LinearLayout01, TextView txtTitle) {
    this.root = root;
    this.LinearLayout01 = LinearLayout01;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemContextmenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemContextmenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_contextmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemContextmenuBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another type throws ClassCastException and
      // never reaches the missing-view message, whose only possible ID is txt_title.
      LinearLayout LinearLayout01 = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemContextmenuBinding((LinearLayout) rootView, LinearLayout01, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
