/*
 * Ties the menu_row_2_lines layout to typed view references. inflate builds the view tree through
 * a LayoutInflater and hands it to bind, which looks up each required child by ID and returns an
 * immutable holder. bind stops with a NullPointerException naming the first absent ID, so it never
 * returns a binding with a null field.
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

public final class MenuRow2LinesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout LinearLayout01;

  /**
   * Same object as root: bind fills both from the single root view.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView txtTitle;

  public MenuRow2LinesBinding(@NonNull RelativeLayout root, @NonNull LinearLayout LinearLayout01,
      @NonNull RelativeLayout RelativeLayout01, @NonNull ImageView imgUser,
      @NonNull TextView txtTitle) {
    this.root = root;
    this.LinearLayout01 = LinearLayout01;
    this.RelativeLayout01 = RelativeLayout01;
    this.imgUser = imgUser;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuRow2LinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRow2LinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater takes only layout parameters from parent and does not
    // attach; the explicit addView below does that, and a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.menu_row_2_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRow2LinesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it on the absent view.
    // With both img_user and txt_title missing, the message names img_user because it is checked
    // first.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      // The root itself, not a lookup; the cast throws ClassCastException if the layout root is
      // not a RelativeLayout.
      RelativeLayout RelativeLayout01 = (RelativeLayout) rootView;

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

      return new MenuRow2LinesBinding((RelativeLayout) rootView, LinearLayout01, RelativeLayout01,
          imgUser, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
