/*
 * Holds typed references to the confirm_credentials_dialog views: a LinearLayout root with three
 * radio buttons and a text view. inflate creates the layout and passes its root to bind. bind
 * looks up each child by id in a fixed order and either returns a complete binding or throws, so a
 * caller never receives one with an absent field.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmCredentialsDialogBinding implements ViewBinding {
  @NonNull

  public final LinearLayout rootView;

  @NonNull

  public final LinearLayout layoutRoot;

  @NonNull

  public final RadioButton rbNo;

  @NonNull

  public final RadioButton rbYesAlways;

  @NonNull

  public final RadioButton rbYesThisTime;

  @NonNull

  public final TextView tvInfo;

  public ConfirmCredentialsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRoot, @NonNull RadioButton rbNo,
      @NonNull RadioButton rbYesAlways, @NonNull RadioButton rbYesThisTime,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.rbNo = rbNo;
    this.rbYesAlways = rbYesAlways;
    this.rbYesThisTime = rbYesThisTime;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmCredentialsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmCredentialsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from it without
    // being added. The manual addView then needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.confirm_credentials_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmCredentialsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Inside this block, id holds the id of the most recent lookup. A break therefore leaves it
    // naming the first absent view.
    missingId: {
      // layoutRoot is the root itself cast to LinearLayout, so it and rootView are the same
      // object. A root of another type throws ClassCastException here, before any lookup.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.rbNo;
      RadioButton rbNo = ViewBindings.findChildViewById(rootView, id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rbYesAlways;
      RadioButton rbYesAlways = ViewBindings.findChildViewById(rootView, id);
      if (rbYesAlways == null) {
        break missingId;
      }

      id = R.id.rbYesThisTime;
      RadioButton rbYesThisTime = ViewBindings.findChildViewById(rootView, id);
      if (rbYesThisTime == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new ConfirmCredentialsDialogBinding((LinearLayout) rootView, layoutRoot, rbNo,
          rbYesAlways, rbYesThisTime, tvInfo);
    }
    // Example: if rbYesAlways is absent, the break leaves id equal to R.id.rbYesAlways, and
    // getResourceName turns it into the full name for the message. rbYesThisTime and tvInfo are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
