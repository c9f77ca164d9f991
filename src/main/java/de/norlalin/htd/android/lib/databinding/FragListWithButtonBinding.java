/*
 * Binds the frag_list_with_button layout, a LinearLayout root containing a BrandedButton and a
 * ListView. inflate inflates the layout and calls bind, which looks up btn_Weiter and then
 * main_listview. It throws NullPointerException naming the first one missing, so a returned
 * binding has both views.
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
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the {@code frag_list_with_button} layout.
 */
public final class FragListWithButtonBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Found by R.id.btn_Weiter, whose capital W must match the layout's id exactly.
   */
  public final BrandedButton btnWeiter;

  public final ListView mainListview;

  public FragListWithButtonBinding(LinearLayout root, BrandedButton btnWeiter,
      ListView mainListview) {
    this.root = root;
    this.btnWeiter = btnWeiter;
    this.mainListview = mainListview;
  }

  @NonNull
  public static FragListWithButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If btn_Weiter is missing, the list view is not looked up at all, so the error names
    // btn_Weiter even when both are absent.
    missingId: {
      id = R.id.btn_Weiter;
      BrandedButton btnWeiter = ViewBindings.findChildViewById(rootView, id);
      if (btnWeiter == null) {
        break missingId;
      }

      id = R.id.main_listview;
      ListView mainListview = ViewBindings.findChildViewById(rootView, id);
      if (mainListview == null) {
        break missingId;
      }

      return new FragListWithButtonBinding((LinearLayout) rootView, btnWeiter, mainListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragListWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragListWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done with addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_list_with_button, parent, false);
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
