/*
 * Binds the screen_hsm_params_with_toggle layout to eleven typed fields: the LinearLayout root
 * plus ten children that bind looks up by id in a fixed order. inflate creates the view tree and
 * delegates to bind. bind either returns a complete binding or throws NullPointerException naming
 * the first child it could not find. The fields are final and set once in the constructor, so a
 * binding keeps pointing at the same views for its whole life even if the tree is later changed.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenHsmParamsWithToggleBinding implements ViewBinding {
  /**
   * The view passed to bind. getRoot returns it, and every other field is a descendant of it.
   */
  public final @NonNull LinearLayout root;

  public final @NonNull LinearLayout buttonHolder;

  public final @NonNull TextView hsmStartEdittext;

  public final @NonNull AppCompatImageButton hsmSucheButton;

  public final @NonNull TextView hsmTimeEdittext;

  public final @NonNull ListView lvAuskHistory;

  public final @NonNull LinearLayout screenHsmParamsTime;

  public final @NonNull AppCompatButton screenHsmParamsTimeButtonAbfahrt;

  public final @NonNull AppCompatButton screenHsmParamsTimeButtonAnkunft;

  public final @NonNull LinearLayout screenHsmParamsTimeButtons;

  public final @NonNull ToggleButton toggleLiveAuskunft;

  public ScreenHsmParamsWithToggleBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout buttonHolder, @NonNull TextView hsmStartEdittext,
      @NonNull AppCompatImageButton hsmSucheButton, @NonNull TextView hsmTimeEdittext,
      @NonNull ListView lvAuskHistory, @NonNull LinearLayout screenHsmParamsTime,
      @NonNull AppCompatButton screenHsmParamsTimeButtonAbfahrt,
      @NonNull AppCompatButton screenHsmParamsTimeButtonAnkunft,
      @NonNull LinearLayout screenHsmParamsTimeButtons,
      @NonNull ToggleButton toggleLiveAuskunft) {
    this.root = root;
    this.buttonHolder = buttonHolder;
    this.hsmStartEdittext = hsmStartEdittext;
    this.hsmSucheButton = hsmSucheButton;
    this.hsmTimeEdittext = hsmTimeEdittext;
    this.lvAuskHistory = lvAuskHistory;
    this.screenHsmParamsTime = screenHsmParamsTime;
    this.screenHsmParamsTimeButtonAbfahrt = screenHsmParamsTimeButtonAbfahrt;
    this.screenHsmParamsTimeButtonAnkunft = screenHsmParamsTimeButtonAnkunft;
    this.screenHsmParamsTimeButtons = screenHsmParamsTimeButtons;
    this.toggleLiveAuskunft = toggleLiveAuskunft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenHsmParamsWithToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller adds getRoot to a container
    // itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenHsmParamsWithToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told never to attach so that it returns the layout's own root. The parent, when
    // given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.screen_hsm_params_with_toggle, parent, false);
    // parent is @Nullable, but this branch needs a non-null one; passing null with true fails here
    // with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenHsmParamsWithToggleBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one aborts with its resource name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only below rootView, not rootView itself, so an id
      // placed on the root element would count as missing here.
      id = R.id.button_holder;
      // The generic result is cast on assignment, so a view with this id but another class throws
      // ClassCastException rather than taking the missing-view path.
      LinearLayout buttonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolder == null) {
        break missingId;
      }

      id = R.id.hsm_start_edittext;
      TextView hsmStartEdittext = ViewBindings.findChildViewById(rootView, id);
      if (hsmStartEdittext == null) {
        break missingId;
      }

      id = R.id.hsm_suche_button;
      AppCompatImageButton hsmSucheButton = ViewBindings.findChildViewById(rootView, id);
      if (hsmSucheButton == null) {
        break missingId;
      }

      id = R.id.hsm_time_edittext;
      TextView hsmTimeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (hsmTimeEdittext == null) {
        break missingId;
      }

      id = R.id.lv_ausk_history;
      ListView lvAuskHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvAuskHistory == null) {
        break missingId;
      }

      id = R.id.screen_hsm_params_time;
      LinearLayout screenHsmParamsTime = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmParamsTime == null) {
        break missingId;
      }

      id = R.id.screen_hsm_params_time_button_abfahrt;
      AppCompatButton screenHsmParamsTimeButtonAbfahrt = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmParamsTimeButtonAbfahrt == null) {
        break missingId;
      }

      id = R.id.screen_hsm_params_time_button_ankunft;
      AppCompatButton screenHsmParamsTimeButtonAnkunft = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmParamsTimeButtonAnkunft == null) {
        break missingId;
      }

      id = R.id.screen_hsm_params_time_buttons;
      LinearLayout screenHsmParamsTimeButtons = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmParamsTimeButtons == null) {
        break missingId;
      }

      // This is the last lookup, so getting past it means all ten children were found.
      id = R.id.toggleLiveAuskunft;
      ToggleButton toggleLiveAuskunft = ViewBindings.findChildViewById(rootView, id);
      if (toggleLiveAuskunft == null) {
        break missingId;
      }

      // The root is cast without a check. A non-LinearLayout root throws ClassCastException, but
      // only after all ten lookups have succeeded.
      return new ScreenHsmParamsWithToggleBinding((LinearLayout) rootView, buttonHolder,
          hsmStartEdittext, hsmSucheButton, hsmTimeEdittext, lvAuskHistory, screenHsmParamsTime,
          screenHsmParamsTimeButtonAbfahrt, screenHsmParamsTimeButtonAnkunft,
          screenHsmParamsTimeButtons, toggleLiveAuskunft);
    }
    // Reached only through break, with id still set to the failing lookup. For example, if
    // toggleLiveAuskunft is absent, id is R.id.toggleLiveAuskunft and the message ends in its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
