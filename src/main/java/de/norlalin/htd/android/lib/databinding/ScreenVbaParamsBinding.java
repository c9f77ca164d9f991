/*
 * Holds typed references to the views of the screen_vba_params layout so callers can reach them
 * without doing their own lookups. Either inflate overload inflates the layout and hands its root
 * to bind. bind looks up nine child ids in a fixed order and passes the results, together with the
 * root, to the constructor. A binding is only built when every view was found; otherwise bind
 * throws, so each field is set once and is non-null. getRoot returns the view that bind cast to
 * LinearLayout.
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

public final class ScreenVbaParamsBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonHolder;

  @NonNull
  public final ListView lvAuskHistory;

  @NonNull
  public final RelativeLayout screenVbaParamsTime;

  @NonNull
  public final AppCompatImageButton screenVbaParamsTimeButton;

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
   * Only stores its arguments and checks nothing; bind is the method that checks each view exists
   * before calling it.
   */
  public ScreenVbaParamsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonHolder,
      @NonNull ListView lvAuskHistory, @NonNull RelativeLayout screenVbaParamsTime,
      @NonNull AppCompatImageButton screenVbaParamsTimeButton,
      @NonNull TextView vbaDestinationEdittext, @NonNull AppCompatImageButton vbaShuffle,
      @NonNull TextView vbaStartEdittext, @NonNull AppCompatImageButton vbaSucheButton,
      @NonNull TextView vbaTimeEdittext) {
    this.rootView = rootView;
    this.buttonHolder = buttonHolder;
    this.lvAuskHistory = lvAuskHistory;
    this.screenVbaParamsTime = screenVbaParamsTime;
    this.screenVbaParamsTimeButton = screenVbaParamsTimeButton;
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
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ScreenVbaParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenVbaParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build layout parameters
    // from parent, while the attach step is left to the lines below. If attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.screen_vba_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenVbaParamsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // Lookups run in the order below, and id holds the id of the last lookup tried. When several
    // views are missing, the exception therefore names the first one in this order.
    missingId: {
      id = R.id.button_holder;
      LinearLayout buttonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolder == null) {
        break missingId;
      }

      id = R.id.lv_ausk_history;
      ListView lvAuskHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvAuskHistory == null) {
        break missingId;
      }

      id = R.id.screen_vba_params_time;
      RelativeLayout screenVbaParamsTime = ViewBindings.findChildViewById(rootView, id);
      if (screenVbaParamsTime == null) {
        break missingId;
      }

      id = R.id.screen_vba_params_time_button;
      AppCompatImageButton screenVbaParamsTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (screenVbaParamsTimeButton == null) {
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

      return new ScreenVbaParamsBinding((LinearLayout) rootView, buttonHolder, lvAuskHistory,
          screenVbaParamsTime, screenVbaParamsTimeButton, vbaDestinationEdittext, vbaShuffle,
          vbaStartEdittext, vbaSucheButton, vbaTimeEdittext);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example,
    // when only the history list is absent, the message ends with the resource name of
    // R.id.lv_ausk_history.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
