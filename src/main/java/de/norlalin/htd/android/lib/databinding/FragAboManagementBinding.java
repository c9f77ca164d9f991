/*
 * Binds the frag_abo_management layout, a LinearLayout root holding a header TextView and a
 * ListView, to final fields. The inflate overloads inflate the layout and pass its root to bind,
 * and bind can also be used alone on an existing tree. bind looks up aboHeader and then
 * mainListview, and the first id it cannot find ends the block and goes into the exception
 * message.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAboManagementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView aboHeader;

  @NonNull
  public final ListView mainListview;

  public FragAboManagementBinding(@NonNull LinearLayout rootView, @NonNull TextView aboHeader,
      @NonNull ListView mainListview) {
    this.rootView = rootView;
    this.aboHeader = aboHeader;
    this.mainListview = mainListview;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAboManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAboManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_abo_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAboManagementBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    // With both views missing, only abo_header is reported.
    missingId: {
      id = R.id.abo_header;
      TextView aboHeader = ViewBindings.findChildViewById(rootView, id);
      if (aboHeader == null) {
        break missingId;
      }

      id = R.id.main_listview;
      ListView mainListview = ViewBindings.findChildViewById(rootView, id);
      if (mainListview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after both children were found.
      return new FragAboManagementBinding((LinearLayout) rootView, aboHeader, mainListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
