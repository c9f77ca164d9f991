/*
 * Binds the frag_list_filter_simple layout, a LinearLayout root with an edit text, a ListView and
 * a ProgressBar. inflate inflates the layout and hands the root to bind, which resolves the three
 * children by id in order. It either returns a fully populated binding or throws
 * NullPointerException naming the first missing id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragListFilterSimpleBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppCompatEditText fragListEdittext;

  public final ListView mainListview;

  /**
   * Bound from R.id.progress_bar, the last id checked, so it is searched only when the edit text
   * and the list view were both found.
   */
  public final ProgressBar progressBar;

  public FragListFilterSimpleBinding(LinearLayout root, AppCompatEditText fragListEdittext,
      ListView mainListview, ProgressBar progressBar) {
    this.root = root;
    this.fragListEdittext = fragListEdittext;
    this.mainListview = mainListview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragListFilterSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, when frag_list_edittext is present but main_listview is missing, id holds
    // R.id.main_listview at the break and progress_bar is not searched.
    missingId: {
      id = R.id.frag_list_edittext;
      AppCompatEditText fragListEdittext = ViewBindings.findChildViewById(rootView, id);
      if (fragListEdittext == null) {
        break missingId;
      }

      id = R.id.main_listview;
      ListView mainListview = ViewBindings.findChildViewById(rootView, id);
      if (mainListview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragListFilterSimpleBinding((LinearLayout) rootView, fragListEdittext,
          mainListview, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragListFilterSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragListFilterSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself rather than the
    // parent; that root is what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.frag_list_filter_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
