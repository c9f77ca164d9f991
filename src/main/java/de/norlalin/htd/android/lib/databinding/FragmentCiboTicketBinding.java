/*
 * Wraps the fragment_cibo_ticket layout in an object whose nineteen final fields point at its
 * table rows, text views and images. inflate builds the tree and forwards its top view to bind.
 * bind resolves each child by ID in a fixed order and throws on the first one that is absent.
 * Otherwise it builds the object through the constructor, which only stores the references.
 * Nothing is shared between instances, and the top view must be a FrameLayout for bind's cast to
 * succeed.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * One instance corresponds to one inflated tree; the fields are final, so rebinding a new tree
 * means calling bind or inflate again.
 */
public final class FragmentCiboTicketBinding implements ViewBinding {
  /**
   * Top view of the layout and the value of getRoot; it is the same view passed to bind.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout dobContainer;

  @NonNull
  public final ImageView etarifLogo;

  @NonNull
  public final ImageView imageBarcode;

  /**
   * Mapped from R.id.region_Logo, whose capital L differs from the field's spelling; renaming the
   * ID means this lookup must follow it.
   */
  @NonNull
  public final ImageView regionLogo;

  /**
   * The five TableRow fields are the row containers themselves, held apart from the TextViews
   * listed after them.
   */
  @NonNull
  public final TableRow rowClass;

  @NonNull
  public final TableRow rowDate;

  @NonNull
  public final TableRow rowPassengers;

  @NonNull
  public final TableRow rowStart;

  @NonNull
  public final TableRow rowTripId;

  /**
   * Looked up by R.id.test_lbl and required like every other view, so the layout must keep that ID
   * for bind to succeed.
   */
  @NonNull
  public final TextView testLbl;

  @NonNull
  public final TextView textClass;

  @NonNull
  public final TextView textCm;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDob;

  @NonNull
  public final TextView textPassengers;

  @NonNull
  public final TextView textStop;

  @NonNull
  public final TextView textTripId;

  @NonNull
  public final TextView tvCountDown;

  /**
   * Mapped from R.id.vrr_Logo, mixed case like region_Logo.
   */
  @NonNull
  public final ImageView vrrLogo;

  /**
   * Assigns each argument to its field with no null check; bind is the path that ensures every
   * view exists before this runs.
   */
  public FragmentCiboTicketBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dobContainer, @NonNull ImageView etarifLogo,
      @NonNull ImageView imageBarcode, @NonNull ImageView regionLogo, @NonNull TableRow rowClass,
      @NonNull TableRow rowDate, @NonNull TableRow rowPassengers, @NonNull TableRow rowStart,
      @NonNull TableRow rowTripId, @NonNull TextView testLbl, @NonNull TextView textClass,
      @NonNull TextView textCm, @NonNull TextView textDate, @NonNull TextView textDob,
      @NonNull TextView textPassengers, @NonNull TextView textStop, @NonNull TextView textTripId,
      @NonNull TextView tvCountDown, @NonNull ImageView vrrLogo) {
    this.root = rootView;
    this.dobContainer = dobContainer;
    this.etarifLogo = etarifLogo;
    this.imageBarcode = imageBarcode;
    this.regionLogo = regionLogo;
    this.rowClass = rowClass;
    this.rowDate = rowDate;
    this.rowPassengers = rowPassengers;
    this.rowStart = rowStart;
    this.rowTripId = rowTripId;
    this.testLbl = testLbl;
    this.textClass = textClass;
    this.textCm = textCm;
    this.textDate = textDate;
    this.textDob = textDob;
    this.textPassengers = textPassengers;
    this.textStop = textStop;
    this.textTripId = textTripId;
    this.tvCountDown = tvCountDown;
    this.vrrLogo = vrrLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCiboTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCiboTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; with true, inflate would hand back parent rather than the
    // layout's top view, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_cibo_ticket, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCiboTicketBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, with its ID in id.
    int id;
    // The lookups go in the order of the fields. If dob_container and vrr_Logo are both absent,
    // the message names dob_container, and a fix is only confirmed once a rerun reports no other
    // ID.
    missingId: {
      id = R.id.dob_container;
      // findChildViewById looks only below rootView and returns null when no descendant carries
      // the ID.
      LinearLayout dobContainer = ViewBindings.findChildViewById(rootView, id);
      if (dobContainer == null) {
        break missingId;
      }

      id = R.id.etarif_logo;
      ImageView etarifLogo = ViewBindings.findChildViewById(rootView, id);
      if (etarifLogo == null) {
        break missingId;
      }

      id = R.id.image_barcode;
      ImageView imageBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcode == null) {
        break missingId;
      }

      id = R.id.region_Logo;
      ImageView regionLogo = ViewBindings.findChildViewById(rootView, id);
      if (regionLogo == null) {
        break missingId;
      }

      id = R.id.row_class;
      TableRow rowClass = ViewBindings.findChildViewById(rootView, id);
      if (rowClass == null) {
        break missingId;
      }

      id = R.id.row_date;
      TableRow rowDate = ViewBindings.findChildViewById(rootView, id);
      if (rowDate == null) {
        break missingId;
      }

      id = R.id.row_passengers;
      TableRow rowPassengers = ViewBindings.findChildViewById(rootView, id);
      if (rowPassengers == null) {
        break missingId;
      }

      id = R.id.row_start;
      TableRow rowStart = ViewBindings.findChildViewById(rootView, id);
      if (rowStart == null) {
        break missingId;
      }

      id = R.id.row_trip_id;
      TableRow rowTripId = ViewBindings.findChildViewById(rootView, id);
      if (rowTripId == null) {
        break missingId;
      }

      id = R.id.test_lbl;
      TextView testLbl = ViewBindings.findChildViewById(rootView, id);
      if (testLbl == null) {
        break missingId;
      }

      id = R.id.text_class;
      TextView textClass = ViewBindings.findChildViewById(rootView, id);
      if (textClass == null) {
        break missingId;
      }

      id = R.id.text_cm;
      TextView textCm = ViewBindings.findChildViewById(rootView, id);
      if (textCm == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_dob;
      TextView textDob = ViewBindings.findChildViewById(rootView, id);
      if (textDob == null) {
        break missingId;
      }

      id = R.id.text_passengers;
      TextView textPassengers = ViewBindings.findChildViewById(rootView, id);
      if (textPassengers == null) {
        break missingId;
      }

      id = R.id.text_stop;
      TextView textStop = ViewBindings.findChildViewById(rootView, id);
      if (textStop == null) {
        break missingId;
      }

      id = R.id.text_trip_id;
      TextView textTripId = ViewBindings.findChildViewById(rootView, id);
      if (textTripId == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.vrr_Logo;
      ImageView vrrLogo = ViewBindings.findChildViewById(rootView, id);
      if (vrrLogo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a FrameLayout, even when every
      // child was found.
      return new FragmentCiboTicketBinding((FrameLayout) rootView, dobContainer, etarifLogo,
          imageBarcode, regionLogo, rowClass, rowDate, rowPassengers, rowStart, rowTripId, testLbl,
          textClass, textCm, textDate, textDob, textPassengers, textStop, textTripId, tvCountDown,
          vrrLogo);
    }
    // Only the breaks lead here, so id holds the first missing ID; getResourceName gives its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException whose message carries that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
