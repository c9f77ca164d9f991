/*
 * Binds the menu_row layout to typed references for a container, two icon images, the user image
 * and the title text. inflate creates the row from the layout and passes it to bind, which
 * resolves five child IDs in a fixed order and wraps them with the root in a final holder. A
 * missing ID ends binding with a NullPointerException naming it.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout LinearLayout01;

  /**
   * Not a separate child: bind stores the root here as well, so this field and root refer to one
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView dtIcon;

  @NonNull
  public final ImageView dtIconRight;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView txtTitle;

  public MenuRowBinding(@NonNull RelativeLayout root, @NonNull LinearLayout LinearLayout01,
      @NonNull RelativeLayout RelativeLayout01, @NonNull ImageView dtIcon,
      @NonNull ImageView dtIconRight, @NonNull ImageView imgUser, @NonNull TextView txtTitle) {
    this.root = root;
    this.LinearLayout01 = LinearLayout01;
    this.RelativeLayout01 = RelativeLayout01;
    this.dtIcon = dtIcon;
    this.dtIconRight = dtIconRight;
    this.imgUser = imgUser;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach; the boolean only controls the explicit addView below,
    // which needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.menu_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so breaking out leaves id on the missing view.
    // If dt_icon was found but dt_icon_right was not, the exception carries the dt_icon_right
    // resource name.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than lookup; a root of another type throws
      // ClassCastException here, before the later lookups run.
      RelativeLayout RelativeLayout01 = (RelativeLayout) rootView;

      id = R.id.dt_icon;
      ImageView dtIcon = ViewBindings.findChildViewById(rootView, id);
      if (dtIcon == null) {
        break missingId;
      }

      id = R.id.dt_icon_right;
      ImageView dtIconRight = ViewBindings.findChildViewById(rootView, id);
      if (dtIconRight == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new MenuRowBinding((RelativeLayout) rootView, LinearLayout01, RelativeLayout01,
          dtIcon, dtIconRight, imgUser, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
