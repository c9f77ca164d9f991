/*
 * Binds the frag_list layout, a LinearLayout root holding a ListView with id main_listview.
 * inflate inflates the layout and passes its root to bind, which returns a binding only if the
 * list view is found and otherwise throws NullPointerException naming the id.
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

/**
 * A view binding for the {@code frag_list} layout.
 */
public final class FragListBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Found by R.id.main_listview under the root; non-null in any instance returned by bind.
   */
  public final ListView mainListview;

  public FragListBinding(LinearLayout root, ListView mainListview) {
    this.root = root;
    this.mainListview = mainListview;
  }

  @NonNull
  public static FragListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.main_listview;
      ListView mainListview = ViewBindings.findChildViewById(rootView, id);
      if (mainListview == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when the list view was
      // found.
      return new FragListBinding((LinearLayout) rootView, mainListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.frag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
