/*
 * Gives typed access to the fragment_cibo_checkout_summary layout, whose root is a FrameLayout.
 * The layout holds thirteen required child views: text fields, two LinearLayout containers, an
 * image, a BrandedButton, a BrandedProgressBar and a RecyclerView. The inflate overloads create
 * the tree and hand its root to bind. bind looks up every child in a fixed order and builds the
 * binding only if all are present. If any child is missing, it throws a NullPointerException
 * naming the first missing id, so a returned binding never holds a null field.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCiboCheckoutSummaryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerLastTrips;

  @NonNull
  public final ImageView etarifLogoInText;

  @NonNull
  public final TextView etarifNrw;

  @NonNull
  public final BrandedButton nextBtn;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final TextView ticketKlassText;

  @NonNull
  public final TextView ticketPassengersText;

  @NonNull
  public final TextView tripDateTime;

  @NonNull
  public final LinearLayout tripDetailsContainer;

  @NonNull
  public final TextView tripStart;

  @NonNull
  public final TextView tripStop;

  @NonNull
  public final TextView tripTotalPrice;

  @NonNull
  public final RecyclerView tripsList;

  /**
   * The parameter order must match the order used in bind. Seven parameters are TextViews, so
   * swapped arguments would compile and silently place views in the wrong fields.
   */
  public FragmentCiboCheckoutSummaryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerLastTrips, @NonNull ImageView etarifLogoInText,
      @NonNull TextView etarifNrw, @NonNull BrandedButton nextBtn,
      @NonNull BrandedProgressBar progressBar, @NonNull TextView ticketKlassText,
      @NonNull TextView ticketPassengersText, @NonNull TextView tripDateTime,
      @NonNull LinearLayout tripDetailsContainer, @NonNull TextView tripStart,
      @NonNull TextView tripStop, @NonNull TextView tripTotalPrice,
      @NonNull RecyclerView tripsList) {
    this.rootView = rootView;
    this.containerLastTrips = containerLastTrips;
    this.etarifLogoInText = etarifLogoInText;
    this.etarifNrw = etarifNrw;
    this.nextBtn = nextBtn;
    this.progressBar = progressBar;
    this.ticketKlassText = ticketKlassText;
    this.ticketPassengersText = ticketPassengersText;
    this.tripDateTime = tripDateTime;
    this.tripDetailsContainer = tripDetailsContainer;
    this.tripStart = tripStart;
    this.tripStop = tripStop;
    this.tripTotalPrice = tripTotalPrice;
    this.tripsList = tripsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout so callers can use layout methods
    // directly.
    return rootView;
  }

  @NonNull
  public static FragmentCiboCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and any layout params it declares have no
    // container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCiboCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's root, which bind needs. A true
    // attachToParent then adds that root to parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_cibo_checkout_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCiboCheckoutSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id naming the view that was not found.
      // The order of these blocks decides which id is reported when several views are missing.
      id = R.id.container_last_trips;
      LinearLayout containerLastTrips = ViewBindings.findChildViewById(rootView, id);
      if (containerLastTrips == null) {
        break missingId;
      }

      id = R.id.etarif_logo_in_text;
      ImageView etarifLogoInText = ViewBindings.findChildViewById(rootView, id);
      if (etarifLogoInText == null) {
        break missingId;
      }

      id = R.id.etarif_nrw;
      TextView etarifNrw = ViewBindings.findChildViewById(rootView, id);
      if (etarifNrw == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the snake-case ids around it. The lookup works
      // the same way.
      id = R.id.nextBtn;
      BrandedButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Because of the generic lookup, a view with this id that is not a BrandedProgressBar throws
      // ClassCastException here instead of breaking out.
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // R.id.ticket_klass_text and ticket_passengers_text also appear in the checkout layout. The
      // search is limited to this rootView's children, so each binding gets the view from its own
      // tree.
      id = R.id.ticket_klass_text;
      TextView ticketKlassText = ViewBindings.findChildViewById(rootView, id);
      if (ticketKlassText == null) {
        break missingId;
      }

      id = R.id.ticket_passengers_text;
      TextView ticketPassengersText = ViewBindings.findChildViewById(rootView, id);
      if (ticketPassengersText == null) {
        break missingId;
      }

      id = R.id.trip_date_time;
      TextView tripDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tripDateTime == null) {
        break missingId;
      }

      id = R.id.trip_details_container;
      LinearLayout tripDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsContainer == null) {
        break missingId;
      }

      id = R.id.trip_start;
      TextView tripStart = ViewBindings.findChildViewById(rootView, id);
      if (tripStart == null) {
        break missingId;
      }

      id = R.id.trip_stop;
      TextView tripStop = ViewBindings.findChildViewById(rootView, id);
      if (tripStop == null) {
        break missingId;
      }

      id = R.id.trip_total_price;
      TextView tripTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tripTotalPrice == null) {
        break missingId;
      }

      id = R.id.trips_list;
      // A RecyclerView found here is only referenced. Adapter and layout manager setup are left to
      // the caller.
      RecyclerView tripsList = ViewBindings.findChildViewById(rootView, id);
      if (tripsList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a FrameLayout.
      return new FragmentCiboCheckoutSummaryBinding((FrameLayout) rootView, containerLastTrips,
          etarifLogoInText, etarifNrw, nextBtn, progressBar, ticketKlassText, ticketPassengersText,
          tripDateTime, tripDetailsContainer, tripStart, tripStop, tripTotalPrice, tripsList);
    }
    // Example: if progress_bar is absent, four lookups succeed, the fifth breaks with id equal to
    // R.id.progress_bar, and the resource name of that id ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
