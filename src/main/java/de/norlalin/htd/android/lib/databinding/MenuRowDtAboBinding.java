/*
 * Binds the menu_row_dt_abo layout, whose root is a LinearLayout, to typed references for an icon
 * and a title. inflate produces the root and routes it through bind. bind casts the root, looks up
 * dt_icon and txt_title in that order, and throws a NullPointerException naming the first one that
 * is absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuRowDtAboBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Holds the root LinearLayout again; bind passes rootView for both this field and root.
   */
  @NonNull
  public final LinearLayout RelativeLayout01;

  @NonNull
  public final AppCompatImageView dtIcon;

  @NonNull
  public final TextView txtTitle;

  public MenuRowDtAboBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout RelativeLayout01, @NonNull AppCompatImageView dtIcon,
      @NonNull TextView txtTitle) {
    this.root = root;
    this.RelativeLayout01 = RelativeLayout01;
    this.dtIcon = dtIcon;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuRowDtAboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowDtAboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only supplies layout parameters. addView then attaches when
    // asked and needs parent non-null in that case.
    View root = inflater.inflate(R.layout.menu_row_dt_abo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRowDtAboBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first and does not touch id. A root of the wrong type is therefore
      // reported by a ClassCastException here, not by the missing-ID exception.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      id = R.id.dt_icon;
      AppCompatImageView dtIcon = ViewBindings.findChildViewById(rootView, id);
      if (dtIcon == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new MenuRowDtAboBinding((LinearLayout) rootView, RelativeLayout01, dtIcon, txtTitle);
    }
    // Reached only by a break; id names the failed lookup, and getResourceName turns it into its
    // package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
