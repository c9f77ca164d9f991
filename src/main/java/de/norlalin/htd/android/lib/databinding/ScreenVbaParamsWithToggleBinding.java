/*
 * Binds the screen_vba_params_with_toggle layout to typed fields. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up fifteen child ids in a fixed order, casts
 * the root to LinearLayout and hands all sixteen views to the constructor. Any missing id stops
 * bind with an exception naming that id, so an existing binding holds every view. Compared with
 * ScreenVbaParamsBinding, this binding adds a SwitchCompat, two ImageViews, a container and two
 * AppCompatButtons in place of the single time image button, and its time area is typed as a
 * LinearLayout rather than a RelativeLayout.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenVbaParamsWithToggleBinding implements ViewBinding {
  /**
   * The root view passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonHolder;

  @NonNull
  public final LinearLayout containerSmFeature;

  @NonNull
  public final ImageView imageSmInfo;

  @NonNull
  public final ImageView imageSmLogo;

  @NonNull
  public final ListView lvAuskHistory;

  /**
   * Typed as LinearLayout here, while the same id is a RelativeLayout in ScreenVbaParamsBinding.
   * The lookup result is assigned to the declared type, so the layout must use a LinearLayout for
   * this id or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout screenVbaParamsTime;

  /**
   * One of two AppCompatButtons for the time area. Both are looked up separately, so each must
   * exist in the layout for bind to succeed.
   */
  @NonNull
  public final AppCompatButton screenVbaParamsTimeButtonAbfahrt;

  @NonNull
  public final AppCompatButton screenVbaParamsTimeButtonAnkunft;

  @NonNull
  public final LinearLayout screenVbaParamsTimeButtons;

  /**
   * Required like every other view. If the layout lacks toggle_sm_search, bind throws rather than
   * leaving this field null.
   */
  @NonNull
  public final SwitchCompat toggleSmSearch;

  @NonNull
  public final TextView vbaDestinationEdittext;

  @NonNull
  public final AppCompatImageButton vbaShuffle;

  @NonNull
  public final TextView vbaStartEdittext;

  @NonNull
  public final AppCompatImageButton vbaSucheButton;

  @NonNull
  public final TextView vbaTimeEdittext;

  /**
   * Stores the sixteen views as given and checks nothing. Callers that bypass bind must supply
   * non-null views themselves.
   */
  public ScreenVbaParamsWithToggleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonHolder, @NonNull LinearLayout containerSmFeature,
      @NonNull ImageView imageSmInfo, @NonNull ImageView imageSmLogo,
      @NonNull ListView lvAuskHistory, @NonNull LinearLayout screenVbaParamsTime,
      @NonNull AppCompatButton screenVbaParamsTimeButtonAbfahrt,
      @NonNull AppCompatButton screenVbaParamsTimeButtonAnkunft,
      @NonNull LinearLayout screenVbaParamsTimeButtons, @NonNull SwitchCompat toggleSmSearch,
      @NonNull TextView vbaDestinationEdittext, @NonNull AppCompatImageButton vbaShuffle,
      @NonNull TextView vbaStartEdittext, @NonNull AppCompatImageButton vbaSucheButton,
      @NonNull TextView vbaTimeEdittext) {
    this.rootView = rootView;
    this.buttonHolder = buttonHolder;
    this.containerSmFeature = containerSmFeature;
    this.imageSmInfo = imageSmInfo;
    this.imageSmLogo = imageSmLogo;
    this.lvAuskHistory = lvAuskHistory;
    this.screenVbaParamsTime = screenVbaParamsTime;
    this.screenVbaParamsTimeButtonAbfahrt = screenVbaParamsTimeButtonAbfahrt;
    this.screenVbaParamsTimeButtonAnkunft = screenVbaParamsTimeButtonAnkunft;
    this.screenVbaParamsTimeButtons = screenVbaParamsTimeButtons;
    this.toggleSmSearch = toggleSmSearch;
    this.vbaDestinationEdittext = vbaDestinationEdittext;
    this.vbaShuffle = vbaShuffle;
    this.vbaStartEdittext = vbaStartEdittext;
    this.vbaSucheButton = vbaSucheButton;
    this.vbaTimeEdittext = vbaTimeEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument overload, with no parent and no attachment.
   */
  @NonNull
  public static ScreenVbaParamsWithToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenVbaParamsWithToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout parameters from parent without
    // attaching it. Attaching happens next, only when asked for, and then parent must not be null.
    View root = inflater.inflate(R.layout.screen_vba_params_with_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenVbaParamsWithToggleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // There are fifteen lookups, in alphabetical order of their ids. id is overwritten before each
    // one, so after a break it holds the id that was not found, and the first missing id in this
    // order is the one reported.
    missingId: {
      id = R.id.button_holder;
      LinearLayout buttonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolder == null) {
        break missingId;
      }

      id = R.id.container_sm_feature;
      LinearLayout containerSmFeature = ViewBindings.findChildViewById(rootView, id);
      if (containerSmFeature == null) {
        break missingId;
      }

      id = R.id.image_sm_info;
      ImageView imageSmInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageSmInfo == null) {
        break missingId;
      }

      id = R.id.image_sm_logo;
      ImageView imageSmLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageSmLogo == null) {
        break missingId;
      }

      id = R.id.lv_ausk_history;
      ListView lvAuskHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvAuskHistory == null) {
        break missingId;
      }

      id = R.id.screen_vba_params_time;
      LinearLayout screenVbaParamsTime = ViewBindings.findChildViewById(rootView, id);
      if (screenVbaParamsTime == null) {
        break missingId;
      }

      id = R.id.screen_vba_params_time_button_abfahrt;
      AppCompatButton screenVbaParamsTimeButtonAbfahrt = ViewBindings.findChildViewById(rootView, id);
      if (screenVbaParamsTimeButtonAbfahrt == null) {
        break missingId;
      }

      id = R.id.screen_vba_params_time_button_ankunft;
      AppCompatButton screenVbaParamsTimeButtonAnkunft = ViewBindings.findChildViewById(rootView, id);
      if (screenVbaParamsTimeButtonAnkunft == null) {
        break missingId;
      }

      id = R.id.screen_vba_params_time_buttons;
      LinearLayout screenVbaParamsTimeButtons = ViewBindings.findChildViewById(rootView, id);
      if (screenVbaParamsTimeButtons == null) {
        break missingId;
      }

      id = R.id.toggle_sm_search;
      SwitchCompat toggleSmSearch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSmSearch == null) {
        break missingId;
      }

      id = R.id.vba_destination_edittext;
      TextView vbaDestinationEdittext = ViewBindings.findChildViewById(rootView, id);
      if (vbaDestinationEdittext == null) {
        break missingId;
      }

      id = R.id.vba_shuffle;
      AppCompatImageButton vbaShuffle = ViewBindings.findChildViewById(rootView, id);
      if (vbaShuffle == null) {
        break missingId;
      }

      id = R.id.vba_start_edittext;
      TextView vbaStartEdittext = ViewBindings.findChildViewById(rootView, id);
      if (vbaStartEdittext == null) {
        break missingId;
      }

      id = R.id.vba_suche_button;
      AppCompatImageButton vbaSucheButton = ViewBindings.findChildViewById(rootView, id);
      if (vbaSucheButton == null) {
        break missingId;
      }

      id = R.id.vba_time_edittext;
      TextView vbaTimeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (vbaTimeEdittext == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. The root cast happens here, after
      // the lookups, so a root of the wrong type fails only once every child has been found.
      return new ScreenVbaParamsWithToggleBinding((LinearLayout) rootView, buttonHolder,
          containerSmFeature, imageSmInfo, imageSmLogo, lvAuskHistory, screenVbaParamsTime,
          screenVbaParamsTimeButtonAbfahrt, screenVbaParamsTimeButtonAnkunft,
          screenVbaParamsTimeButtons, toggleSmSearch, vbaDestinationEdittext, vbaShuffle,
          vbaStartEdittext, vbaSucheButton, vbaTimeEdittext);
    }
    // Builds the message from the resource name of the missing id and throws a
    // NullPointerException. For example, when toggle_sm_search is absent, the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
