/*
 * View binding for the activity_gst layout: it inflates the layout and looks up its seven required
 * child views by ID. It holds them, together with the FrameLayout root, in final fields. Lookup
 * fails fast with a NullPointerException naming the first missing ID, so the layout and this
 * binding must keep the same IDs and view types.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityGstBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llGSTData;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvOutput;

  @NonNull
  public final TextView tvPAN;

  @NonNull
  public final TextView tvTSI;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTxnReceipt;

  public ActivityGstBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llGSTData,
      @NonNull TextView tvEndDate, @NonNull TextView tvOutput, @NonNull TextView tvPAN,
      @NonNull TextView tvTSI, @NonNull TextView tvText, @NonNull TextView tvTxnReceipt) {
    this.rootView = rootView;
    this.llGSTData = llGSTData;
    this.tvEndDate = tvEndDate;
    this.tvOutput = tvOutput;
    this.tvPAN = tvPAN;
    this.tvTSI = tvTSI;
    this.tvText = tvText;
    this.tvTxnReceipt = tvTxnReceipt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivityGstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that root is the inflated layout itself, then adds it to parent
   * by hand. parent must therefore be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityGstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gst, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID currently being looked up. Breaking out of the labelled block lets the
   * single error path below name exactly the view that was missing.
   */
  @NonNull
  public static ActivityGstBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llGSTData;
      LinearLayout llGSTData = ViewBindings.findChildViewById(rootView, id);
      if (llGSTData == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvOutput;
      TextView tvOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvOutput == null) {
        break missingId;
      }

      id = R.id.tvPAN;
      TextView tvPAN = ViewBindings.findChildViewById(rootView, id);
      if (tvPAN == null) {
        break missingId;
      }

      id = R.id.tvTSI;
      TextView tvTSI = ViewBindings.findChildViewById(rootView, id);
      if (tvTSI == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvTxnReceipt;
      TextView tvTxnReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvTxnReceipt == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose root is another type throws
      // ClassCastException here.
      return new ActivityGstBinding((FrameLayout) rootView, llGSTData, tvEndDate, tvOutput, tvPAN,
          tvTSI, tvText, tvTxnReceipt);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
