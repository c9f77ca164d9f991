/*
 * Binds the vbaverbindung_list_changerow layout, a LinearLayout root with eight required children,
 * five TextViews and three ImageViews, each held in a final field. Views come either from an
 * inflate overload, which creates the layout and may add it to parent, or from a direct bind call.
 * bind looks up each child by id in a fixed order and returns a binding only when all eight are
 * found. Otherwise a NullPointerException names the resource id of the first missing one, so no
 * partly bound row is ever handed out.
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

public final class VbaverbindungListChangerowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView vbaverbindungListRowArrivalTime;

  @NonNull
  public final TextView vbaverbindungListRowArrivalTimeDifferenz;

  @NonNull
  public final ImageView vbaverbindungListRowDestinationIconLive;

  @NonNull
  public final ImageView vbaverbindungListRowLine;

  @NonNull
  public final TextView vbaverbindungListRowStart;

  @NonNull
  public final ImageView vbaverbindungListRowStartIconLive;

  @NonNull
  public final TextView vbaverbindungListRowStartTime;

  @NonNull
  public final TextView vbaverbindungListRowStartTimeDifferenz;

  /**
   * Takes views already resolved by bind; the constructor does no checks of its own, so direct
   * callers must pass the matching non-null views.
   */
  public VbaverbindungListChangerowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vbaverbindungListRowArrivalTime,
      @NonNull TextView vbaverbindungListRowArrivalTimeDifferenz,
      @NonNull ImageView vbaverbindungListRowDestinationIconLive,
      @NonNull ImageView vbaverbindungListRowLine, @NonNull TextView vbaverbindungListRowStart,
      @NonNull ImageView vbaverbindungListRowStartIconLive,
      @NonNull TextView vbaverbindungListRowStartTime,
      @NonNull TextView vbaverbindungListRowStartTimeDifferenz) {
    this.rootView = rootView;
    this.vbaverbindungListRowArrivalTime = vbaverbindungListRowArrivalTime;
    this.vbaverbindungListRowArrivalTimeDifferenz = vbaverbindungListRowArrivalTimeDifferenz;
    this.vbaverbindungListRowDestinationIconLive = vbaverbindungListRowDestinationIconLive;
    this.vbaverbindungListRowLine = vbaverbindungListRowLine;
    this.vbaverbindungListRowStart = vbaverbindungListRowStart;
    this.vbaverbindungListRowStartIconLive = vbaverbindungListRowStartIconLive;
    this.vbaverbindungListRowStartTime = vbaverbindungListRowStartTime;
    this.vbaverbindungListRowStartTimeDifferenz = vbaverbindungListRowStartTimeDifferenz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VbaverbindungListChangerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VbaverbindungListChangerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params; the addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vbaverbindung_list_changerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VbaverbindungListChangerowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup and changes only on the next one, so it still holds the
    // failing id after a break; for example, if the start time view is missing, the first six
    // lookups passed and the message names vbaverbindung_list_row_start_time.
    missingId: {
      id = R.id.vbaverbindung_list_row_arrival_time;
      TextView vbaverbindungListRowArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowArrivalTime == null) {
        break missingId;
      }

      id = R.id.vbaverbindung_list_row_arrival_time_differenz;
      TextView vbaverbindungListRowArrivalTimeDifferenz = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowArrivalTimeDifferenz == null) {
        break missingId;
      }

      // The lookups follow the field order, and that order decides which id is reported when
      // several are missing.
      id = R.id.vbaverbindung_list_row_destination_icon_live;
      ImageView vbaverbindungListRowDestinationIconLive = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowDestinationIconLive == null) {
        break missingId;
      }

      id = R.id.vbaverbindung_list_row_line;
      ImageView vbaverbindungListRowLine = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowLine == null) {
        break missingId;
      }

      id = R.id.vbaverbindung_list_row_start;
      TextView vbaverbindungListRowStart = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowStart == null) {
        break missingId;
      }

      id = R.id.vbaverbindung_list_row_start_icon_live;
      // The ImageView lookups rely on the generic return type of findChildViewById; a view with
      // this id but of another type fails with ClassCastException at the assignment.
      ImageView vbaverbindungListRowStartIconLive = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowStartIconLive == null) {
        break missingId;
      }

      id = R.id.vbaverbindung_list_row_start_time;
      TextView vbaverbindungListRowStartTime = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowStartTime == null) {
        break missingId;
      }

      id = R.id.vbaverbindung_list_row_start_time_differenz;
      TextView vbaverbindungListRowStartTimeDifferenz = ViewBindings.findChildViewById(rootView, id);
      if (vbaverbindungListRowStartTimeDifferenz == null) {
        break missingId;
      }

      // Only the root is cast here; a root other than a LinearLayout throws ClassCastException
      // even though every child was found.
      return new VbaverbindungListChangerowBinding((LinearLayout) rootView,
          vbaverbindungListRowArrivalTime, vbaverbindungListRowArrivalTimeDifferenz,
          vbaverbindungListRowDestinationIconLive, vbaverbindungListRowLine,
          vbaverbindungListRowStart, vbaverbindungListRowStartIconLive,
          vbaverbindungListRowStartTime, vbaverbindungListRowStartTimeDifferenz);
    }
    // This point is reached only through a break, so id is always set here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
