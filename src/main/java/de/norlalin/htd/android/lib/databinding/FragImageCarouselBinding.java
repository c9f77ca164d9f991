/*
 * Holds typed references to the views of the frag_image_carousel layout, whose root is a
 * RelativeLayout. Either inflate overload inflates that layout and hands the root to bind, or bind
 * is called directly on a view inflated elsewhere. bind looks up seven child views by id in a
 * fixed order and builds the immutable binding. A missing child makes bind throw before any
 * binding exists, so an instance returned by bind has every field set.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewpager.widget.ViewPager;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.pageindicator.CirclePageIndicator;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragImageCarouselBinding implements ViewBinding {
  /**
   * The same object bind received as rootView; the cast in bind throws ClassCastException if that
   * view is not a RelativeLayout.
   */
  public final RelativeLayout root;

  public final BrandedButton btnConfirm;

  public final LinearLayout buttonContainer;

  public final TextView detailsText;

  public final CirclePageIndicator indicator;

  public final ViewPager pager;

  public final AppCompatSpinner pagerItemSpinner;

  public final TextView startText;

  /**
   * Stores the views without any checks; only bind verifies that each one exists, so a caller
   * using this constructor directly must supply non-null views itself.
   */
  public FragImageCarouselBinding(RelativeLayout root, BrandedButton btnConfirm,
      LinearLayout buttonContainer, TextView detailsText, CirclePageIndicator indicator,
      ViewPager pager, AppCompatSpinner pagerItemSpinner, TextView startText) {
    this.root = root;
    this.btnConfirm = btnConfirm;
    this.buttonContainer = buttonContainer;
    this.detailsText = detailsText;
    this.indicator = indicator;
    this.pager = pager;
    this.pagerItemSpinner = pagerItemSpinner;
    this.startText = startText;
  }

  @NonNull
  public static FragImageCarouselBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before searching, so on a break id names the view that was not
    // found and later views are not searched. For example, if btn_confirm is found but
    // button_container is not, id stays R.id.button_container.
    missingId: {
      id = R.id.btn_confirm;
      BrandedButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.details_text;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_item_spinner;
      AppCompatSpinner pagerItemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pagerItemSpinner == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      return new FragImageCarouselBinding((RelativeLayout) rootView, btnConfirm, buttonContainer,
          detailsText, indicator, pager, pagerItemSpinner, startText);
    }
    // getResourceName turns the int id into a readable package:type/entry name, so the case above
    // reports a name ending in id/button_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragImageCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragImageCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent while leaving the view detached; attaching happens below with addView. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.frag_image_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
