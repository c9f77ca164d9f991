/*
 * Binds the frag_list_filter_with_refresh layout: the same six children as the frag_list_filter
 * binding plus a SwipeRefreshLayout, all under a LinearLayout root. inflate inflates the layout
 * and passes the root to bind, which checks the seven ids one after another. It throws
 * NullPointerException with the resource name of the first one absent, so a returned binding holds
 * a non-null reference in every field. Each lookup searches the subtrees of the root's children,
 * so the list view can sit inside the refresh container and still be found.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragListFilterWithRefreshBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppCompatImageButton btnLocalizeOrt;

  public final AppCompatImageButton btnSuche;

  public final BrandedButton btnWeiter;

  public final AppCompatEditText fragListEdittext;

  public final TableLayout locateTablelayout;

  public final ListView mainListview;

  /**
   * Found by R.id.swipe_refresh_container and looked up last, after main_listview, so a layout
   * lacking both reports main_listview.
   */
  public final SwipeRefreshLayout swipeRefreshContainer;

  public FragListFilterWithRefreshBinding(LinearLayout root, AppCompatImageButton btnLocalizeOrt,
      AppCompatImageButton btnSuche, BrandedButton btnWeiter, AppCompatEditText fragListEdittext,
      TableLayout locateTablelayout, ListView mainListview,
      SwipeRefreshLayout swipeRefreshContainer) {
    this.root = root;
    this.btnLocalizeOrt = btnLocalizeOrt;
    this.btnSuche = btnSuche;
    this.btnWeiter = btnWeiter;
    this.fragListEdittext = fragListEdittext;
    this.locateTablelayout = locateTablelayout;
    this.mainListview = mainListview;
    this.swipeRefreshContainer = swipeRefreshContainer;
  }

  @NonNull
  public static FragListFilterWithRefreshBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block works as an early exit: every failed lookup breaks out with id naming
    // that view, and only falling through all seven checks reaches the return.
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

      id = R.id.swipe_refresh_container;
      SwipeRefreshLayout swipeRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after every child was found.
      return new FragListFilterWithRefreshBinding((LinearLayout) rootView, btnLocalizeOrt, btnSuche,
          btnWeiter, fragListEdittext, locateTablelayout, mainListview, swipeRefreshContainer);
    }
    // getResourceName yields a package:type/entry string, so a missing refresh container reports a
    // name ending in id/swipe_refresh_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragListFilterWithRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from the layout are not resolved
    // against any container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragListFilterWithRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; the view is attached by addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.frag_list_filter_with_refresh, parent, false);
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
