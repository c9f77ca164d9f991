/*
 * Binds the fragment_cibo_purchase layout to typed fields, so callers reach its eighteen child
 * views without doing their own lookups. Either inflate overload builds the view tree and hands
 * its top view to bind. bind looks up each required child by its R.id, stops at the first absent
 * one and throws with that ID's resource name. When all are found, it passes every view to the
 * constructor. The object keeps only final references and shares no state, and the root must be a
 * FrameLayout because bind casts it.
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

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.cibo.SelectStopView;
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView;
import de.norlalin.htd.android.lib.ui.view.CounterView;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so code that handles any binding can still reach the root through
 * getRoot.
 */
public final class FragmentCiboPurchaseBinding implements ViewBinding {
  /**
   * Top view of the layout: the same object bind received, cast to FrameLayout, and the value
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Like every field below, this is non-null once bind returns, because bind throws rather than
   * build the object with a missing view.
   */
  @NonNull
  public final CounterView adultCounter;

  @NonNull
  public final TextView adultTitle;

  @NonNull
  public final CounterView bikeCounter;

  @NonNull
  public final TextView bikeTitle;

  @NonNull
  public final TextView bitteSchal;

  /**
   * Custom view from the produktready package, looked up by R.id.buy_with_payment_method.
   */
  @NonNull
  public final BuyWithPaymentMethodView buyWithPaymentMethod;

  @NonNull
  public final LinearLayout checkInParamsContainer;

  /**
   * Branded checkbox found under R.id.checkbox_first_class; its checked state is read and set by
   * callers, not here.
   */
  @NonNull
  public final BrandedCheckBox checkboxFirstClass;

  @NonNull
  public final CounterView childCounter;

  @NonNull
  public final TextView childTitle;

  @NonNull
  public final ImageView etarifLogo;

  @NonNull
  public final ImageView etarifLogoInText;

  @NonNull
  public final PaymentView paymentsView;

  /**
   * Custom view from the cibo package, found under R.id.select_stops_view.
   */
  @NonNull
  public final SelectStopView selectStopsView;

  @NonNull
  public final LinearLayout tariffInfoContainer;

  @NonNull
  public final ImageView tariffInfoIcon;

  @NonNull
  public final TextView textGetStops;

  @NonNull
  public final TextView textTicketSummary;

  /**
   * Stores the arguments without checking them; only bind guarantees that each one was really
   * found in the tree, so a direct caller must pass non-null views itself.
   */
  public FragmentCiboPurchaseBinding(@NonNull FrameLayout rootView,
      @NonNull CounterView adultCounter, @NonNull TextView adultTitle,
      @NonNull CounterView bikeCounter, @NonNull TextView bikeTitle, @NonNull TextView bitteSchal,
      @NonNull BuyWithPaymentMethodView buyWithPaymentMethod,
      @NonNull LinearLayout checkInParamsContainer, @NonNull BrandedCheckBox checkboxFirstClass,
      @NonNull CounterView childCounter, @NonNull TextView childTitle, @NonNull ImageView etarifLogo,
      @NonNull ImageView etarifLogoInText, @NonNull PaymentView paymentsView,
      @NonNull SelectStopView selectStopsView, @NonNull LinearLayout tariffInfoContainer,
      @NonNull ImageView tariffInfoIcon, @NonNull TextView textGetStops,
      @NonNull TextView textTicketSummary) {
    this.root = rootView;
    this.adultCounter = adultCounter;
    this.adultTitle = adultTitle;
    this.bikeCounter = bikeCounter;
    this.bikeTitle = bikeTitle;
    this.bitteSchal = bitteSchal;
    this.buyWithPaymentMethod = buyWithPaymentMethod;
    this.checkInParamsContainer = checkInParamsContainer;
    this.checkboxFirstClass = checkboxFirstClass;
    this.childCounter = childCounter;
    this.childTitle = childTitle;
    this.etarifLogo = etarifLogo;
    this.etarifLogoInText = etarifLogoInText;
    this.paymentsView = paymentsView;
    this.selectStopsView = selectStopsView;
    this.tariffInfoContainer = tariffInfoContainer;
    this.tariffInfoIcon = tariffInfoIcon;
    this.textGetStops = textGetStops;
    this.textTicketSummary = textTicketSummary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCiboPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCiboPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes become LayoutParams for that container.
    // attachToRoot stays false because with true inflate returns parent itself, and bind would
    // then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_cibo_purchase, parent, false);
    // Attaching by hand keeps root pointing at the layout's own top view; parent must be non-null
    // whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCiboPurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, with its ID in id.
    int id;
    // The checks follow the field order, so if both adult_counter and bike_title are absent, the
    // exception names adult_counter only.
    missingId: {
      id = R.id.adult_counter;
      // findChildViewById searches the views below rootView and yields null when nothing there has
      // the ID, which is what each test below checks.
      CounterView adultCounter = ViewBindings.findChildViewById(rootView, id);
      if (adultCounter == null) {
        break missingId;
      }

      id = R.id.adult_title;
      TextView adultTitle = ViewBindings.findChildViewById(rootView, id);
      if (adultTitle == null) {
        break missingId;
      }

      id = R.id.bike_counter;
      CounterView bikeCounter = ViewBindings.findChildViewById(rootView, id);
      if (bikeCounter == null) {
        break missingId;
      }

      id = R.id.bike_title;
      TextView bikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (bikeTitle == null) {
        break missingId;
      }

      id = R.id.bitte_schal;
      TextView bitteSchal = ViewBindings.findChildViewById(rootView, id);
      if (bitteSchal == null) {
        break missingId;
      }

      id = R.id.buy_with_payment_method;
      BuyWithPaymentMethodView buyWithPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (buyWithPaymentMethod == null) {
        break missingId;
      }

      id = R.id.check_in_params_container;
      LinearLayout checkInParamsContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkInParamsContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_first_class;
      BrandedCheckBox checkboxFirstClass = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFirstClass == null) {
        break missingId;
      }

      id = R.id.child_counter;
      CounterView childCounter = ViewBindings.findChildViewById(rootView, id);
      if (childCounter == null) {
        break missingId;
      }

      id = R.id.child_title;
      TextView childTitle = ViewBindings.findChildViewById(rootView, id);
      if (childTitle == null) {
        break missingId;
      }

      id = R.id.etarif_logo;
      ImageView etarifLogo = ViewBindings.findChildViewById(rootView, id);
      if (etarifLogo == null) {
        break missingId;
      }

      id = R.id.etarif_logo_in_text;
      ImageView etarifLogoInText = ViewBindings.findChildViewById(rootView, id);
      if (etarifLogoInText == null) {
        break missingId;
      }

      id = R.id.payments_view;
      PaymentView paymentsView = ViewBindings.findChildViewById(rootView, id);
      if (paymentsView == null) {
        break missingId;
      }

      id = R.id.select_stops_view;
      SelectStopView selectStopsView = ViewBindings.findChildViewById(rootView, id);
      if (selectStopsView == null) {
        break missingId;
      }

      id = R.id.tariff_info_container;
      LinearLayout tariffInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (tariffInfoContainer == null) {
        break missingId;
      }

      id = R.id.tariff_info_icon;
      ImageView tariffInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (tariffInfoIcon == null) {
        break missingId;
      }

      id = R.id.text_get_stops;
      TextView textGetStops = ViewBindings.findChildViewById(rootView, id);
      if (textGetStops == null) {
        break missingId;
      }

      id = R.id.text_ticket_summary;
      TextView textTicketSummary = ViewBindings.findChildViewById(rootView, id);
      if (textTicketSummary == null) {
        break missingId;
      }

      // Even after all eighteen children are found, this cast throws ClassCastException if the
      // layout's top view is not a FrameLayout.
      return new FragmentCiboPurchaseBinding((FrameLayout) rootView, adultCounter, adultTitle,
          bikeCounter, bikeTitle, bitteSchal, buyWithPaymentMethod, checkInParamsContainer,
          checkboxFirstClass, childCounter, childTitle, etarifLogo, etarifLogoInText, paymentsView,
          selectStopsView, tariffInfoContainer, tariffInfoIcon, textGetStops, textTicketSummary);
    }
    // Reached only through a break, so id holds the first missing ID; getResourceName turns it
    // into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, for example the full name of
    // adult_counter when the counter is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
