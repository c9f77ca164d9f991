/*
 * Wraps the screen_hsm_result layout, whose root is a RelativeLayout, in typed fields. inflate
 * builds the tree and calls bind. bind looks up eight children by id, takes the root itself as
 * mainView, and passes all of them to the constructor, or throws NullPointerException naming the
 * first child it could not find. root and mainView therefore always refer to the same object.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenHsmResultBinding implements ViewBinding {
  public final @NonNull RelativeLayout root;

  public final @NonNull AppCompatButton btnFrueher;

  public final @NonNull AppCompatButton btnSpaeter;

  public final @NonNull AppCompatImageButton hsmFavButton;

  public final @NonNull ListView lvHsmResult;

  /**
   * Not searched by id: bind stores the root here, because findChildViewById only looks below the
   * root and would never find it.
   */
  public final @NonNull RelativeLayout mainView;

  public final @NonNull ViewFlipper resultViewSwitcher;

  public final @NonNull LinearLayout screenHsmResultButtons;

  public final @NonNull RelativeLayout screenHsmResultFooter;

  public final @NonNull TextView tvHaltestelle;

  public ScreenHsmResultBinding(@NonNull RelativeLayout root, @NonNull AppCompatButton btnFrueher,
      @NonNull AppCompatButton btnSpaeter, @NonNull AppCompatImageButton hsmFavButton,
      @NonNull ListView lvHsmResult, @NonNull RelativeLayout mainView,
      @NonNull ViewFlipper resultViewSwitcher,
      @NonNull LinearLayout screenHsmResultButtons, @NonNull RelativeLayout screenHsmResultFooter,
      @NonNull TextView tvHaltestelle) {
    this.root = root;
    this.btnFrueher = btnFrueher;
    this.btnSpaeter = btnSpaeter;
    this.hsmFavButton = hsmFavButton;
    this.lvHsmResult = lvHsmResult;
    this.mainView = mainView;
    this.resultViewSwitcher = resultViewSwitcher;
    this.screenHsmResultButtons = screenHsmResultButtons;
    this.screenHsmResultFooter = screenHsmResultFooter;
    this.tvHaltestelle = tvHaltestelle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenHsmResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are ignored and the result is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenHsmResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below so the returned view is the layout root and never
    // parent.
    View root = inflater.inflate(R.layout.screen_hsm_result, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenHsmResultBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one aborts with its resource name.
    int id;
    missingId: {
      id = R.id.btn_frueher;
      // Lookups stop at the first null, so later children are not searched once one is absent.
      AppCompatButton btnFrueher = ViewBindings.findChildViewById(rootView, id);
      if (btnFrueher == null) {
        break missingId;
      }

      id = R.id.btn_spaeter;
      AppCompatButton btnSpaeter = ViewBindings.findChildViewById(rootView, id);
      if (btnSpaeter == null) {
        break missingId;
      }

      id = R.id.hsm_fav_button;
      AppCompatImageButton hsmFavButton = ViewBindings.findChildViewById(rootView, id);
      if (hsmFavButton == null) {
        break missingId;
      }

      id = R.id.lv_hsm_result;
      ListView lvHsmResult = ViewBindings.findChildViewById(rootView, id);
      if (lvHsmResult == null) {
        break missingId;
      }

      // This cast runs between lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, even when a later child such as tv_haltestelle is also missing.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.result_view_switcher;
      ViewFlipper resultViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (resultViewSwitcher == null) {
        break missingId;
      }

      id = R.id.screen_hsm_result_buttons;
      LinearLayout screenHsmResultButtons = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmResultButtons == null) {
        break missingId;
      }

      id = R.id.screen_hsm_result_footer;
      RelativeLayout screenHsmResultFooter = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmResultFooter == null) {
        break missingId;
      }

      id = R.id.tv_haltestelle;
      TextView tvHaltestelle = ViewBindings.findChildViewById(rootView, id);
      if (tvHaltestelle == null) {
        break missingId;
      }

      // rootView is cast a second time for root; after the cast above this one cannot fail.
      return new ScreenHsmResultBinding((RelativeLayout) rootView, btnFrueher, btnSpaeter,
          hsmFavButton, lvHsmResult, mainView, resultViewSwitcher, screenHsmResultButtons,
          screenHsmResultFooter, tvHaltestelle);
    }
    // Only the break path reaches here. id is the lookup that returned null, e.g. R.id.btn_spaeter
    // if btn_frueher was found but btn_spaeter was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
