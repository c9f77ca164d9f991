/*
 * Binds the item_counter layout, a LinearLayout with dec_button, inc_button and a value text, to
 * typed fields. inflate builds the tree and passes its root to bind, which resolves the three
 * children and throws with the resource name of the first absent one.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCounterBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppCompatImageView decButton;

  public final AppCompatImageView incButton;

  public final TextView itemCounterValue;

  /**
   * Holds the same view as root; bind casts rootView for each of the two and passes both.
   */
  public final LinearLayout rootView;

  public ItemCounterBinding(LinearLayout root,
      AppCompatImageView decButton, AppCompatImageView incButton,
      TextView itemCounterValue, LinearLayout rootView) {
    this.root = root;
    this.decButton = decButton;
    this.incButton = incButton;
    this.itemCounterValue = itemCounterValue;
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemCounterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCounterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCounterBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // dec_button is checked first, then inc_button, then the value text. With dec_button present
      // and inc_button absent, the message names inc_button and the value text is never searched.
      id = R.id.dec_button;
      AppCompatImageView decButton = ViewBindings.findChildViewById(rootView, id);
      if (decButton == null) {
        break missingId;
      }

      id = R.id.inc_button;
      AppCompatImageView incButton = ViewBindings.findChildViewById(rootView, id);
      if (incButton == null) {
        break missingId;
      }

      id = R.id.item_counter_value;
      TextView itemCounterValue = ViewBindings.findChildViewById(rootView, id);
      if (itemCounterValue == null) {
        break missingId;
      }

      // The trailing underscore keeps this local apart from the rootView parameter. The cast runs
      // after all lookups, so a non-LinearLayout root fails with ClassCastException only once
      // every child is found.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new ItemCounterBinding((LinearLayout) rootView, decButton, incButton, itemCounterValue,
          rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
