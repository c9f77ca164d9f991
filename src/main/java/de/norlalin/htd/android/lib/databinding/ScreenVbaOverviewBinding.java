/*
 * Binds the screen_vba_overview layout, whose root is a RelativeLayout, to final fields; one of
 * these fields is a nested ItemStartZielBinding rather than a view. The inflate overloads inflate
 * the layout and defer to bind. bind looks up seven ids in order and throws a NullPointerException
 * naming the first one missing. For start_ziel, it hands the found view to
 * ItemStartZielBinding.bind before building the instance.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenVbaOverviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAlsFavorit;

  @NonNull
  public final AppCompatButton btnFrueher;

  @NonNull
  public final AppCompatButton btnSpaeter;

  @NonNull
  public final ListView lvVbaResult;

  /**
   * Typed as ViewFlipper, so the element with id result_view_switcher must be a ViewFlipper or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ViewFlipper resultViewSwitcher;

  @NonNull
  public final LinearLayout screenVbaOverviewFooter;

  /**
   * Unlike the other fields, this holds a binding object, not a view. The views inside the
   * start_ziel element are reached through it.
   */
  @NonNull
  public final ItemStartZielBinding startZiel;

  public ScreenVbaOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnAlsFavorit, @NonNull AppCompatButton btnFrueher,
      @NonNull AppCompatButton btnSpaeter, @NonNull ListView lvVbaResult,
      @NonNull ViewFlipper resultViewSwitcher, @NonNull LinearLayout screenVbaOverviewFooter,
      @NonNull ItemStartZielBinding startZiel) {
    this.rootView = rootView;
    this.btnAlsFavorit = btnAlsFavorit;
    this.btnFrueher = btnFrueher;
    this.btnSpaeter = btnSpaeter;
    this.lvVbaResult = lvVbaResult;
    this.resultViewSwitcher = resultViewSwitcher;
    this.screenVbaOverviewFooter = screenVbaOverviewFooter;
    this.startZiel = startZiel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenVbaOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, addView is called on parent directly, so parent must be non-null.
   * bind runs after the view has been added.
   */
  @NonNull
  public static ScreenVbaOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_vba_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenVbaOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // btn_als_favorit is also used by another screen's binding. Lookups run only beneath the
      // given root, so each layout resolves its own instance of that id.
      id = R.id.btn_als_favorit;
      AppCompatImageButton btnAlsFavorit = ViewBindings.findChildViewById(rootView, id);
      if (btnAlsFavorit == null) {
        break missingId;
      }

      id = R.id.btn_frueher;
      AppCompatButton btnFrueher = ViewBindings.findChildViewById(rootView, id);
      if (btnFrueher == null) {
        break missingId;
      }

      id = R.id.btn_spaeter;
      AppCompatButton btnSpaeter = ViewBindings.findChildViewById(rootView, id);
      if (btnSpaeter == null) {
        break missingId;
      }

      id = R.id.lv_vba_result;
      ListView lvVbaResult = ViewBindings.findChildViewById(rootView, id);
      if (lvVbaResult == null) {
        break missingId;
      }

      id = R.id.result_view_switcher;
      ViewFlipper resultViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (resultViewSwitcher == null) {
        break missingId;
      }

      id = R.id.screen_vba_overview_footer;
      LinearLayout screenVbaOverviewFooter = ViewBindings.findChildViewById(rootView, id);
      if (screenVbaOverviewFooter == null) {
        break missingId;
      }

      id = R.id.start_ziel;
      // Looked up as a plain View because this method only checks that start_ziel is present; what
      // lies inside it is left to ItemStartZielBinding.bind on the next line.
      View startZiel = ViewBindings.findChildViewById(rootView, id);
      if (startZiel == null) {
        break missingId;
      }
      // Runs only after all seven lookups succeeded. This block catches nothing, so an exception
      // from ItemStartZielBinding.bind passes straight out of this method instead of producing
      // this method's own message.
      ItemStartZielBinding binding_startZiel = ItemStartZielBinding.bind(startZiel);

      // The cast requires a RelativeLayout root; binding a view of another type fails here with a
      // ClassCastException, even though every id was found.
      return new ScreenVbaOverviewBinding((RelativeLayout) rootView, btnAlsFavorit, btnFrueher,
          btnSpaeter, lvVbaResult, resultViewSwitcher, screenVbaOverviewFooter, binding_startZiel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
