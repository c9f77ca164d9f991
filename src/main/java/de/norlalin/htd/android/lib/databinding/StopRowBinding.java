/*
 * Binds the stop_row layout, a RelativeLayout root whose children include two LinearLayouts, an
 * image, an AppCompatImageButton and two TextViews, all held as final fields. A view reaches bind
 * in one of two ways: freshly inflated from the layout and optionally added to parent, or passed
 * in directly. bind looks up the six children by id in a fixed order and constructs the binding
 * only once all are present. Otherwise it throws a NullPointerException carrying the resource name
 * of the first missing id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StopRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Looked up by the id LinearLayout01; unlike RelativeLayout01 it is a child, not the root.
   */
  @NonNull
  public final LinearLayout LinearLayout01;

  /**
   * Same object as rootView, bound by casting the root.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AppCompatImageButton infoBtn;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView txtRegion;

  @NonNull
  public final TextView txtStop;

  public StopRowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull RelativeLayout RelativeLayout01, @NonNull ImageView arrow,
      @NonNull AppCompatImageButton infoBtn, @NonNull LinearLayout textLayout,
      @NonNull TextView txtRegion, @NonNull TextView txtStop) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.RelativeLayout01 = RelativeLayout01;
    this.arrow = arrow;
    this.infoBtn = infoBtn;
    this.textLayout = textLayout;
    this.txtRegion = txtRegion;
    this.txtStop = txtStop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only shapes the layout params; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.stop_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopRowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the failing id; for
    // example, if info_btn is missing, LinearLayout01 and arrow were found and the message names
    // info_btn.
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      RelativeLayout RelativeLayout01 = (RelativeLayout) rootView;

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.info_btn;
      AppCompatImageButton infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.txt_region;
      TextView txtRegion = ViewBindings.findChildViewById(rootView, id);
      if (txtRegion == null) {
        break missingId;
      }

      id = R.id.txt_stop;
      TextView txtStop = ViewBindings.findChildViewById(rootView, id);
      if (txtStop == null) {
        break missingId;
      }

      return new StopRowBinding((RelativeLayout) rootView, LinearLayout01, RelativeLayout01, arrow,
          infoBtn, textLayout, txtRegion, txtStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
