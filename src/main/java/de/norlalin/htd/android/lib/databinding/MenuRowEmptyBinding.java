/*
 * Binds the menu_row_empty layout to typed views: a RelativeLayout root, a user image, an inner
 * LinearLayout and a title. inflate creates the tree and calls bind. bind checks img_user,
 * menu_row_empty and txt_title in that order and builds the holder only if all three are found; a
 * missing one aborts with a NullPointerException naming its ID.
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

public final class MenuRowEmptyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Same RelativeLayout as root, filled from the cast in bind.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView imgUser;

  /**
   * Found by the menu_row_empty ID among the root's descendants, so it is a child view, not the
   * root itself.
   */
  @NonNull
  public final LinearLayout menuRowEmpty;

  @NonNull
  public final TextView txtTitle;

  public MenuRowEmptyBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout RelativeLayout01, @NonNull ImageView imgUser,
      @NonNull LinearLayout menuRowEmpty, @NonNull TextView txtTitle) {
    this.root = root;
    this.RelativeLayout01 = RelativeLayout01;
    this.imgUser = imgUser;
    this.menuRowEmpty = menuRowEmpty;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuRowEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, and the result is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_row_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRowEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so the exception after the block names whichever view was
    // missing first in check order.
    missingId: {
      RelativeLayout RelativeLayout01 = (RelativeLayout) rootView;

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.menu_row_empty;
      LinearLayout menuRowEmpty = ViewBindings.findChildViewById(rootView, id);
      if (menuRowEmpty == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Built only after all three lookups returned non-null views.
      return new MenuRowEmptyBinding((RelativeLayout) rootView, RelativeLayout01, imgUser,
          menuRowEmpty, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
