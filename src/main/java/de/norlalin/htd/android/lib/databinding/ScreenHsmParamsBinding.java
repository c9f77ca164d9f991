/*
 * Gives typed access to the views of the screen_hsm_params layout. Both inflate overloads inflate
 * that layout and pass its root to bind, which fetches six required children by id and hands them,
 * with the root, to the constructor. An instance exists only when every child was found, so each
 * public field can be used without a null check. Any absent child makes bind throw
 * NullPointerException instead.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenHsmParamsBinding implements ViewBinding {
  public final @NonNull LinearLayout root;

  public final @NonNull TextView hsmStartEdittext;

  public final @NonNull AppCompatImageButton hsmSucheButton;

  public final @NonNull TextView hsmTimeEdittext;

  public final @NonNull ListView lvAuskHistory;

  public final @NonNull RelativeLayout screenHsmParamsTime;

  public final @NonNull AppCompatImageButton screenHsmParamsTimeButton;

  public ScreenHsmParamsBinding(@NonNull LinearLayout root, @NonNull TextView hsmStartEdittext,
      @NonNull AppCompatImageButton hsmSucheButton, @NonNull TextView hsmTimeEdittext,
      @NonNull ListView lvAuskHistory, @NonNull RelativeLayout screenHsmParamsTime,
      @NonNull AppCompatImageButton screenHsmParamsTimeButton) {
    this.root = root;
    this.hsmStartEdittext = hsmStartEdittext;
    this.hsmSucheButton = hsmSucheButton;
    this.hsmTimeEdittext = hsmTimeEdittext;
    this.lvAuskHistory = lvAuskHistory;
    this.screenHsmParamsTime = screenHsmParamsTime;
    this.screenHsmParamsTimeButton = screenHsmParamsTimeButton;
  }

  /**
   * Returns the view bind received, which is the top of the tree holding every other field's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenHsmParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no layout params to give the root, so the root element's
    // layout_ attributes are dropped and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenHsmParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build the root's layout params. Attaching by hand below keeps the
    // returned view the layout's root, since inflate with attachToRoot true would return parent
    // instead.
    View root = inflater.inflate(R.layout.screen_hsm_params, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenHsmParamsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one aborts with its resource name.
    int id;
    missingId: {
      // id always holds the id being tried, so after a break it names the child that was absent.
      // Only the first absence in this order is reported.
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
      RelativeLayout screenHsmParamsTime = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmParamsTime == null) {
        break missingId;
      }

      id = R.id.screen_hsm_params_time_button;
      AppCompatImageButton screenHsmParamsTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (screenHsmParamsTimeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout.
      return new ScreenHsmParamsBinding((LinearLayout) rootView, hsmStartEdittext, hsmSucheButton,
          hsmTimeEdittext, lvAuskHistory, screenHsmParamsTime, screenHsmParamsTimeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
