/*
 * Binds the vba_history_listitem layout: a LinearLayout root with two ImageViews, two nested
 * LinearLayouts and two TextViews, each kept in a final field. Both inflate overloads build the
 * view from the layout and pass it to bind, optionally adding it to parent first. bind looks up
 * the six children by id in field order and builds the binding only when all six exist, so a
 * caller never gets a binding with null fields.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VbaHistoryListitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final ImageView imageZiel;

  @NonNull
  public final LinearLayout llFrom;

  @NonNull
  public final LinearLayout llTo;

  @NonNull
  public final TextView textStart;

  @NonNull
  public final TextView textZiel;

  public VbaHistoryListitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageStart,
      @NonNull ImageView imageZiel, @NonNull LinearLayout llFrom, @NonNull LinearLayout llTo,
      @NonNull TextView textStart, @NonNull TextView textZiel) {
    this.rootView = rootView;
    this.imageStart = imageStart;
    this.imageZiel = imageZiel;
    this.llFrom = llFrom;
    this.llTo = llTo;
    this.textStart = textStart;
    this.textZiel = textZiel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VbaHistoryListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VbaHistoryListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vba_history_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VbaHistoryListitemBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the failing lookup's id, which the code after the block turns into a
    // resource name; for instance, a layout lacking ll_to but having imageStart, imageZiel and
    // ll_from reports ll_to.
    missingId: {
      id = R.id.imageStart;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.imageZiel;
      ImageView imageZiel = ViewBindings.findChildViewById(rootView, id);
      if (imageZiel == null) {
        break missingId;
      }

      id = R.id.ll_from;
      LinearLayout llFrom = ViewBindings.findChildViewById(rootView, id);
      if (llFrom == null) {
        break missingId;
      }

      id = R.id.ll_to;
      LinearLayout llTo = ViewBindings.findChildViewById(rootView, id);
      if (llTo == null) {
        break missingId;
      }

      id = R.id.textStart;
      TextView textStart = ViewBindings.findChildViewById(rootView, id);
      if (textStart == null) {
        break missingId;
      }

      id = R.id.textZiel;
      TextView textZiel = ViewBindings.findChildViewById(rootView, id);
      if (textZiel == null) {
        break missingId;
      }

      // The root is cast, not looked up, and throws ClassCastException if bind was given something
      // other than a LinearLayout.
      return new VbaHistoryListitemBinding((LinearLayout) rootView, imageStart, imageZiel, llFrom,
          llTo, textStart, textZiel);
    }
    // getResourceName gives the package-qualified type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
