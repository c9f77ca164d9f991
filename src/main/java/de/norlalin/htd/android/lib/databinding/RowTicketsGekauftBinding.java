/*
 * Gives typed access to the views of the row_tickets_gekauft layout: the root, which is reused as
 * RelativeLayout01, plus an image and four text views found by ID. inflate creates the layout and
 * passes its root to bind. bind checks the children in order and either returns a new binding or
 * throws a NullPointerException naming the first ID it could not find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RowTicketsGekauftBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Refers to the root itself; no ID lookup is made for it.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView rowGueltigAb;

  @NonNull
  public final TextView rowGueltigBis;

  @NonNull
  public final TextView rowPreis;

  @NonNull
  public final TextView txtTitle;

  public RowTicketsGekauftBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayout01, @NonNull ImageView imgUser,
      @NonNull TextView rowGueltigAb, @NonNull TextView rowGueltigBis,
      @NonNull TextView rowPreis, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.RelativeLayout01 = RelativeLayout01;
    this.imgUser = imgUser;
    this.rowGueltigAb = rowGueltigAb;
    this.rowGueltigBis = rowGueltigBis;
    this.rowPreis = rowPreis;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTicketsGekauftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTicketsGekauftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the inflated root, which bind needs; addView does any
    // attaching afterwards, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.row_tickets_gekauft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTicketsGekauftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every child is present. id is still unassigned here, which
      // the compiler accepts because the first break comes only after id is set to R.id.img_user.
      RelativeLayout RelativeLayout01 = (RelativeLayout) rootView;

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.rowGueltigAb;
      TextView rowGueltigAb = ViewBindings.findChildViewById(rootView, id);
      if (rowGueltigAb == null) {
        break missingId;
      }

      id = R.id.rowGueltigBis;
      TextView rowGueltigBis = ViewBindings.findChildViewById(rootView, id);
      if (rowGueltigBis == null) {
        break missingId;
      }

      id = R.id.rowPreis;
      TextView rowPreis = ViewBindings.findChildViewById(rootView, id);
      if (rowPreis == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new RowTicketsGekauftBinding((RelativeLayout) rootView, RelativeLayout01, imgUser,
          rowGueltigAb, rowGueltigBis, rowPreis, txtTitle);
    }
    // For a missing rowPreis, the checks for img_user, rowGueltigAb and rowGueltigBis pass, id
    // holds R.id.rowPreis and the message ends with :id/rowPreis.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
