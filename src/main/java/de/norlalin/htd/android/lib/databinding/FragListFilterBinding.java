/*
 * Binds the frag_list_filter layout: a LinearLayout root with two image buttons, a BrandedButton,
 * an edit text, a table layout and a ListView. inflate inflates the layout and delegates to bind,
 * which looks the six children up by id in declaration order. It stops at the first one absent and
 * throws NullPointerException with that id's resource name. Since the constructor does no checks,
 * only a binding built by bind is guaranteed to have all its views present.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragListFilterBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  public final LinearLayout root;

  public final AppCompatImageButton btnLocalizeOrt;

  public final AppCompatImageButton btnSuche;

  public final BrandedButton btnWeiter;

  public final AppCompatEditText fragListEdittext;

  public final TableLayout locateTablelayout;

  public final ListView mainListview;

  public FragListFilterBinding(LinearLayout root, AppCompatImageButton btnLocalizeOrt,
      AppCompatImageButton btnSuche, BrandedButton btnWeiter, AppCompatEditText fragListEdittext,
      TableLayout locateTablelayout, ListView mainListview) {
    this.root = root;
    this.btnLocalizeOrt = btnLocalizeOrt;
    this.btnSuche = btnSuche;
    this.btnWeiter = btnWeiter;
    this.fragListEdittext = fragListEdittext;
    this.locateTablelayout = locateTablelayout;
    this.mainListview = mainListview;
  }

  @NonNull
  public static FragListFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Because id is set before each lookup, a missing btn_suche after a found btnLocalizeOrt
    // leaves id equal to R.id.btn_suche, and frag_list_edittext and the rest are never searched.
    missingId: {
      id = R.id.btnLocalizeOrt;
      AppCompatImageButton btnLocalizeOrt = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalizeOrt == null) {
        break missingId;
      }

      id = R.id.btn_suche;
      AppCompatImageButton btnSuche = ViewBindings.findChildViewById(rootView, id);
      if (btnSuche == null) {
        break missingId;
      }

      // R.id.btn_Weiter differs in case and style from the other ids here; the layout's id must be
      // spelled exactly this way to be found.
      id = R.id.btn_Weiter;
      BrandedButton btnWeiter = ViewBindings.findChildViewById(rootView, id);
      if (btnWeiter == null) {
        break missingId;
      }

      id = R.id.frag_list_edittext;
      AppCompatEditText fragListEdittext = ViewBindings.findChildViewById(rootView, id);
      if (fragListEdittext == null) {
        break missingId;
      }

      id = R.id.locate_tablelayout;
      TableLayout locateTablelayout = ViewBindings.findChildViewById(rootView, id);
      if (locateTablelayout == null) {
        break missingId;
      }

      id = R.id.main_listview;
      ListView mainListview = ViewBindings.findChildViewById(rootView, id);
      if (mainListview == null) {
        break missingId;
      }

      return new FragListFilterBinding((LinearLayout) rootView, btnLocalizeOrt, btnSuche, btnWeiter,
          fragListEdittext, locateTablelayout, mainListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragListFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragListFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is attached by addView below, and
    // a true attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.frag_list_filter, parent, false);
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
