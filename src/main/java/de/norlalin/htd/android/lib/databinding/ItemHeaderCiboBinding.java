/*
 * Binds the item_header_cibo layout, a LinearLayout with an image and a title text, to typed
 * fields. inflate builds the tree and passes its root to bind, which requires both children and
 * throws with the resource name of the first one absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHeaderCiboBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Holds the same view as root, taken from the single cast in bind.
   */
  public final LinearLayout RelativeLayout01;

  public final ImageView etarifLogo;

  public final TextView txtTitle;

  public ItemHeaderCiboBinding(LinearLayout root,
      LinearLayout RelativeLayout01, ImageView etarifLogo,
      TextView txtTitle) {
    this.root = root;
    this.RelativeLayout01 = RelativeLayout01;
    this.etarifLogo = etarifLogo;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemHeaderCiboBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHeaderCiboBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; with attachToParent true it must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_header_cibo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHeaderCiboBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The cast comes before the lookups, so a root of another type throws ClassCastException
      // while id is still unset.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      // etarif_logo is checked first. With it present and txt_title absent, id holds
      // R.id.txt_title at the break and the message names it.
      id = R.id.etarif_logo;
      ImageView etarifLogo = ViewBindings.findChildViewById(rootView, id);
      if (etarifLogo == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemHeaderCiboBinding((LinearLayout) rootView, RelativeLayout01, etarifLogo,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
