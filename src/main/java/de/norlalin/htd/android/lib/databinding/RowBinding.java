/*
 * Collects the views of the row layout as typed final fields: the root, a linear layout, a table
 * with three rows, six text views and one image. The fourteen fields cover thirteen views, because
 * RelativeLayout01 is the root again. inflate builds the row layout and passes its root to bind.
 * bind searches below the root for twelve child IDs in a fixed order and builds the instance only
 * when every one is found; the first missing ID stops the search and is reported in a
 * NullPointerException.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  /**
   * Same object as rootView, taken by casting the root rather than by an ID search.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final TableLayout TableLayout01;

  @NonNull
  public final TableRow TableRow01;

  @NonNull
  public final TableRow TableRow02;

  @NonNull
  public final TableRow TableRow03;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final TextView TextView03;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtTown;

  /**
   * Stores each view as given, with no checks; bind is the path that ensures none of them is null.
   */
  public RowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull RelativeLayout RelativeLayout01, @NonNull TableLayout TableLayout01,
      @NonNull TableRow TableRow01, @NonNull TableRow TableRow02, @NonNull TableRow TableRow03,
      @NonNull TextView TextView01, @NonNull TextView TextView02, @NonNull TextView TextView03,
      @NonNull ImageView imgUser, @NonNull TextView txtName, @NonNull TextView txtPhone,
      @NonNull TextView txtTown) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.RelativeLayout01 = RelativeLayout01;
    this.TableLayout01 = TableLayout01;
    this.TableRow01 = TableRow01;
    this.TableRow02 = TableRow02;
    this.TableRow03 = TableRow03;
    this.TextView01 = TextView01;
    this.TextView02 = TextView02;
    this.TextView03 = TextView03;
    this.imgUser = imgUser;
    this.txtName = txtName;
    this.txtPhone = txtPhone;
    this.txtTown = txtTown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout parameters for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view the row's own root rather than parent, so bind
    // always receives that root; attaching is done by addView instead. attachToParent true with a
    // null parent is not allowed.
    View root = inflater.inflate(R.layout.row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.LinearLayout01;
      // findChildViewById is generic. A view found under this ID but of another class fails with
      // ClassCastException at this assignment, instead of taking the missing-ID path.
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. If LinearLayout01 exists but the root has another type,
      // bind ends here in ClassCastException.
      RelativeLayout RelativeLayout01 = (RelativeLayout) rootView;

      id = R.id.TableLayout01;
      TableLayout TableLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (TableLayout01 == null) {
        break missingId;
      }

      id = R.id.TableRow01;
      TableRow TableRow01 = ViewBindings.findChildViewById(rootView, id);
      if (TableRow01 == null) {
        break missingId;
      }

      id = R.id.TableRow02;
      TableRow TableRow02 = ViewBindings.findChildViewById(rootView, id);
      if (TableRow02 == null) {
        break missingId;
      }

      id = R.id.TableRow03;
      TableRow TableRow03 = ViewBindings.findChildViewById(rootView, id);
      if (TableRow03 == null) {
        break missingId;
      }

      // TextView01 to TextView03 are searched for under rootView as a whole, not under the table
      // rows, so each ID only has to occur somewhere below the root. If two views share an ID, the
      // first one the search meets is bound.
      id = R.id.TextView01;
      TextView TextView01 = ViewBindings.findChildViewById(rootView, id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.TextView02;
      TextView TextView02 = ViewBindings.findChildViewById(rootView, id);
      if (TextView02 == null) {
        break missingId;
      }

      id = R.id.TextView03;
      TextView TextView03 = ViewBindings.findChildViewById(rootView, id);
      if (TextView03 == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txt_town;
      TextView txtTown = ViewBindings.findChildViewById(rootView, id);
      if (txtTown == null) {
        break missingId;
      }

      return new RowBinding((RelativeLayout) rootView, LinearLayout01, RelativeLayout01,
          TableLayout01, TableRow01, TableRow02, TableRow03, TextView01, TextView02, TextView03,
          imgUser, txtName, txtPhone, txtTown);
    }
    // If txt_phone is absent, every check up to txt_name passes and id holds R.id.txt_phone at the
    // break, so the message ends with :id/txt_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
