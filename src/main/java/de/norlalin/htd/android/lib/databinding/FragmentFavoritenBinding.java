/*
 * Binds the fragment_favoriten layout to its LinearLayout root and the single ListView under
 * R.id.main_listview. inflate builds the tree and passes its top view to bind, which throws if the
 * list is absent and otherwise wraps both views.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFavoritenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ListView mainListview;

  /**
   * Stores both views unchecked; bind ensures the list was found.
   */
  public FragmentFavoritenBinding(@NonNull LinearLayout rootView,
      @NonNull ListView mainListview) {
    this.root = rootView;
    this.mainListview = mainListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFavoritenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own top view rather than parent.
    View root = inflater.inflate(R.layout.fragment_favoriten, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritenBinding bind(@NonNull View rootView) {
    // Leaves the block if the required view is missing, with its ID in id.
    int id;
    missingId: {
      id = R.id.main_listview;
      ListView mainListview = ViewBindings.findChildViewById(rootView, id);
      if (mainListview == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the top view is a LinearLayout.
      return new FragmentFavoritenBinding((LinearLayout) rootView, mainListview);
    }
    // id can only be main_listview here, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
