/*
 * Binds the menu_row_text_only layout, a LinearLayout root holding a title TextView, to typed
 * fields. inflate produces the tree and calls bind. bind casts the root, finds txt_title among its
 * descendants, and either returns the holder or throws a NullPointerException naming that ID.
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

public final class MenuRowTextOnlyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Another reference to root, set from the same rootView in bind.
   */
  @NonNull
  public final LinearLayout RelativeLayout01;

  @NonNull
  public final TextView txtTitle;

  public MenuRowTextOnlyBinding(@NonNull LinearLayout root,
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
  public static MenuRowTextOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached and without parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowTextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_row_text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRowTextOnlyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up, so it cannot trigger the missing-ID path; a wrong root type
      // throws ClassCastException instead.
      LinearLayout RelativeLayout01 = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the root field, so both fields end up as the same
      // object.
      return new MenuRowTextOnlyBinding((LinearLayout) rootView, RelativeLayout01, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
