/*
 * Binds the views of the regions_row layout into one object, so callers reach them as typed final
 * fields. Either inflate overload builds the layout and hands its root to bind. bind looks up each
 * required child by ID in a fixed order and reuses the root itself as RelativeLayout01. It then
 * returns a filled instance, or throws a NullPointerException naming the first ID it did not find.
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
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegionsRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  /**
   * Holds the same object as rootView: bind casts the root itself to RelativeLayout for this
   * field, so no child with that ID is searched for.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final AppCompatImageButton infoBtn;

  @NonNull
  public final TextView txtTitle;

  public RegionsRowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull RelativeLayout RelativeLayout01, @NonNull ImageView arrow,
      @NonNull ImageView imgUser, @NonNull AppCompatImageButton infoBtn,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.RelativeLayout01 = RelativeLayout01;
    this.arrow = arrow;
    this.imgUser = imgUser;
    this.infoBtn = infoBtn;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, while
    // parent still supplies layout parameters; attaching is then done with addView. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.regions_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionsRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves id at
    // the first view that was not found; the order of the checks fixes which ID is reported.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type ends in ClassCastException here, after
      // LinearLayout01 has already been found.
      RelativeLayout RelativeLayout01 = (RelativeLayout) rootView;

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.info_btn;
      AppCompatImageButton infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new RegionsRowBinding((RelativeLayout) rootView, LinearLayout01, RelativeLayout01,
          arrow, imgUser, infoBtn, txtTitle);
    }
    // getResourceName turns the numeric ID into its full resource name; for example, a missing
    // txt_title gives a message ending in :id/txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
