/*
 * Binds the frag_list_tabs layout, a LinearLayout root with two AppCompatButtons, an inner
 * LinearLayout and a ListView. inflate inflates the layout and delegates to bind, which finds the
 * four children by id in order. It throws NullPointerException naming the first missing one;
 * otherwise every field is non-null.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the {@code frag_list_tabs} layout.
 */
public final class FragListTabsBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppCompatButton btnTab1;

  public final AppCompatButton btnTab2;

  /**
   * Found by R.id.ll_reiter; a LinearLayout of its own, distinct from root.
   */
  public final LinearLayout llReiter;

  public final ListView mainListview;

  public FragListTabsBinding(LinearLayout root, AppCompatButton btnTab1, AppCompatButton btnTab2,
      LinearLayout llReiter, ListView mainListview) {
    this.root = root;
    this.btnTab1 = btnTab1;
    this.btnTab2 = btnTab2;
    this.llReiter = llReiter;
    this.mainListview = mainListview;
  }

  @NonNull
  public static FragListTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, with btn_tab_1 and btn_tab_2 found but ll_reiter absent, the break leaves id at
    // R.id.ll_reiter and main_listview is never searched.
    missingId: {
      id = R.id.btn_tab_1;
      AppCompatButton btnTab1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTab1 == null) {
        break missingId;
      }

      id = R.id.btn_tab_2;
      AppCompatButton btnTab2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTab2 == null) {
        break missingId;
      }

      id = R.id.ll_reiter;
      LinearLayout llReiter = ViewBindings.findChildViewById(rootView, id);
      if (llReiter == null) {
        break missingId;
      }

      id = R.id.main_listview;
      ListView mainListview = ViewBindings.findChildViewById(rootView, id);
      if (mainListview == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new FragListTabsBinding((LinearLayout) rootView, btnTab1, btnTab2, llReiter,
          mainListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragListTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragListTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView below is called on it.
    View root = inflater.inflate(R.layout.frag_list_tabs, parent, false);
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
