/*
 * Binds the screen_psa_params layout to final fields under a LinearLayout root: two
 * AutoCompleteTextView fields and one AppCompatButton. The inflate overloads inflate the layout
 * and pass the result to bind. bind checks the three ids in a fixed order and throws a
 * NullPointerException naming the first one that is absent, or constructs the binding if all are
 * found.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenPsaParamsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView vbaDestinationEdittext;

  @NonNull
  public final AutoCompleteTextView vbaStartEdittext;

  @NonNull
  public final AppCompatButton vbaSucheButton;

  /**
   * Stores each view without checks; bind calls this only after all three lookups have returned
   * non-null views.
   */
  public ScreenPsaParamsBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView vbaDestinationEdittext,
      @NonNull AutoCompleteTextView vbaStartEdittext,
      @NonNull AppCompatButton vbaSucheButton) {
    this.rootView = rootView;
    this.vbaDestinationEdittext = vbaDestinationEdittext;
    this.vbaStartEdittext = vbaStartEdittext;
    this.vbaSucheButton = vbaSucheButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenPsaParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params but is attached to only when attachToParent is true, and in that
   * case it must not be null. bind then runs on the freshly inflated view.
   */
  @NonNull
  public static ScreenPsaParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_psa_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenPsaParamsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The destination field is looked up before the start field, so a layout lacking both
      // reports vba_destination_edittext.
      id = R.id.vba_destination_edittext;
      AutoCompleteTextView vbaDestinationEdittext = ViewBindings.findChildViewById(rootView, id);
      if (vbaDestinationEdittext == null) {
        break missingId;
      }

      id = R.id.vba_start_edittext;
      AutoCompleteTextView vbaStartEdittext = ViewBindings.findChildViewById(rootView, id);
      if (vbaStartEdittext == null) {
        break missingId;
      }

      id = R.id.vba_suche_button;
      AppCompatButton vbaSucheButton = ViewBindings.findChildViewById(rootView, id);
      if (vbaSucheButton == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type throws a ClassCastException
      // here after the lookups have succeeded.
      return new ScreenPsaParamsBinding((LinearLayout) rootView, vbaDestinationEdittext,
          vbaStartEdittext, vbaSucheButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
