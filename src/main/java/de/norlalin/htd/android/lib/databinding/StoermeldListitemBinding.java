/*
 * Binds the stoermeld_listitem layout, a LinearLayout root with two TextViews found by id. Both
 * inflate overloads create the view from the layout resource, optionally attach it to parent, and
 * pass it to bind. bind returns a binding only when every required child exists.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoermeldListitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView textStoermeld;

  public StoermeldListitemBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TextView textStoermeld) {
    this.rootView = rootView;
    this.text1 = text1;
    this.textStoermeld = textStoermeld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoermeldListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoermeldListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; attaching is left to the addView call
    // below, so attachToParent may be true only with a non-null parent.
    View root = inflater.inflate(R.layout.stoermeld_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoermeldListitemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, text1 then text_stoermeld; whichever id was last assigned
    // before a break is the one named in the exception thrown after the block.
    missingId: {
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_stoermeld;
      TextView textStoermeld = ViewBindings.findChildViewById(rootView, id);
      if (textStoermeld == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new StoermeldListitemBinding((LinearLayout) rootView, text1, textStoermeld);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
