/*
 * Binds the menu_row_flex_ticket layout to a LinearLayout root and its title TextView. inflate
 * builds the view and hands it to bind. bind requires a single child ID, txt_title, and throws a
 * NullPointerException with that resource name if it is absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuRowFlexTicketBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Holds the root again; bind passes the one cast rootView for both fields.
   */
  @NonNull
  public final LinearLayout RelativeLayout01;

  @NonNull
  public final TextView txtTitle;

  public MenuRowFlexTicketBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout RelativeLayout01, @NonNull TextView txtTitle) {
    this.root = root;
    this.RelativeLayout01 = RelativeLayout01;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuRowFlexTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowFlexTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing parent still gives the root layout parameters from
    // it, and a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.menu_row_flex_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRowFlexTicketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException at this cast, before any
      // lookup.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new MenuRowFlexTicketBinding((LinearLayout) rootView, RelativeLayout01, txtTitle);
    }
    // Only the txt_title check can leave the block early, so id is always that ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
