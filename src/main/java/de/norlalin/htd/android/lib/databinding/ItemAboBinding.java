/*
 * Binds the item_abo layout, a LinearLayout with a checkbox and a title text, to typed fields.
 * inflate builds the tree and passes its root to bind, which resolves the two children and throws
 * with the resource name of the first one absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAboBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Same object as root, because bind stores the cast rootView in both fields.
   */
  public final LinearLayout RelativeLayout01;

  public final BrandedCheckBox itemCheckbox;

  public final TextView itemTitle;

  public ItemAboBinding(LinearLayout root,
      LinearLayout RelativeLayout01, BrandedCheckBox itemCheckbox,
      TextView itemTitle) {
    this.root = root;
    this.RelativeLayout01 = RelativeLayout01;
    this.itemCheckbox = itemCheckbox;
    this.itemTitle = itemTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemAboBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAboBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only lends layout parameters, and a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_abo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAboBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before id is ever set, and the missing-view path below is not reached.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      // The checkbox comes first, so with both children gone the error names item_checkbox.
      id = R.id.item_checkbox;
      BrandedCheckBox itemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckbox == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemAboBinding((LinearLayout) rootView, RelativeLayout01, itemCheckbox, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
