/*
 * Gives typed access to the fragment_cibo_checkout layout, whose root is a FrameLayout. The layout
 * contains thirteen required child views, including the custom BuyWithPaymentMethodView and
 * SelectStopView, a BrandedButton, layout containers, images and six TextViews. inflate creates
 * the view tree and calls bind. bind finds each child by id in a fixed order and, only when all
 * are present, passes them with the cast root to the constructor. The first missing child ends
 * binding with a NullPointerException naming its id, so a caller either gets every field set or no
 * binding at all.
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
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCiboCheckoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView bitteSchal;

  @NonNull
  public final BuyWithPaymentMethodView buyWithPaymentMethod;

  @NonNull
  public final LinearLayout checkOutTextContainer;

  @NonNull
  public final ImageView etarifLogo;

  @NonNull
  public final SelectStopView selectStopsView;

  @NonNull
  public final BrandedButton showTicketBtn;

  @NonNull
  public final LinearLayout tariffInfoContainer;

  @NonNull
  public final ImageView tariffInfoIcon;

  @NonNull
  public final TextView ticketDateText;

  @NonNull
  public final TextView ticketKlassText;

  @NonNull
  public final TextView ticketPassengersText;

  @NonNull
  public final TextView ticketStartText;

  @NonNull
  public final TextView ticketTimeText;

  /**
   * Takes the root first, then the thirteen children in the same order that bind looks them up,
   * which is alphabetical by id. Six parameters share the type TextView, so swapping two of them
   * still compiles but puts views in the wrong fields.
   */
  public FragmentCiboCheckoutBinding(@NonNull FrameLayout rootView, @NonNull TextView bitteSchal,
      @NonNull BuyWithPaymentMethodView buyWithPaymentMethod,
      @NonNull LinearLayout checkOutTextContainer, @NonNull ImageView etarifLogo,
      @NonNull SelectStopView selectStopsView, @NonNull BrandedButton showTicketBtn,
      @NonNull LinearLayout tariffInfoContainer, @NonNull ImageView tariffInfoIcon,
      @NonNull TextView ticketDateText, @NonNull TextView ticketKlassText,
      @NonNull TextView ticketPassengersText, @NonNull TextView ticketStartText,
      @NonNull TextView ticketTimeText) {
    this.rootView = rootView;
    this.bitteSchal = bitteSchal;
    this.buyWithPaymentMethod = buyWithPaymentMethod;
    this.checkOutTextContainer = checkOutTextContainer;
    this.etarifLogo = etarifLogo;
    this.selectStopsView = selectStopsView;
    this.showTicketBtn = showTicketBtn;
    this.tariffInfoContainer = tariffInfoContainer;
    this.tariffInfoIcon = tariffInfoIcon;
    this.ticketDateText = ticketDateText;
    this.ticketKlassText = ticketKlassText;
    this.ticketPassengersText = ticketPassengersText;
    this.ticketStartText = ticketStartText;
    this.ticketTimeText = ticketTimeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout typed as such, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static FragmentCiboCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params declared on the root find no container to apply
    // to, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCiboCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout's root and bind receives
    // that root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_cibo_checkout, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCiboCheckoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it holds exactly the id whose view
      // was missing. Views are searched for beneath rootView, not in the whole window.
      id = R.id.bitte_schal;
      TextView bitteSchal = ViewBindings.findChildViewById(rootView, id);
      if (bitteSchal == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type here fixes the cast. A view with this
      // id that is not a BuyWithPaymentMethodView causes a ClassCastException at this assignment
      // rather than a null.
      id = R.id.buy_with_payment_method;
      BuyWithPaymentMethodView buyWithPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (buyWithPaymentMethod == null) {
        break missingId;
      }

      id = R.id.check_out_text_container;
      LinearLayout checkOutTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkOutTextContainer == null) {
        break missingId;
      }

      id = R.id.etarif_logo;
      ImageView etarifLogo = ViewBindings.findChildViewById(rootView, id);
      if (etarifLogo == null) {
        break missingId;
      }

      id = R.id.select_stops_view;
      // SelectStopView is a custom class; the same rule applies: a wrong view type at this id
      // throws, while a missing one breaks out.
      SelectStopView selectStopsView = ViewBindings.findChildViewById(rootView, id);
      if (selectStopsView == null) {
        break missingId;
      }

      id = R.id.show_ticket_btn;
      BrandedButton showTicketBtn = ViewBindings.findChildViewById(rootView, id);
      if (showTicketBtn == null) {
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

      id = R.id.ticket_date_text;
      TextView ticketDateText = ViewBindings.findChildViewById(rootView, id);
      if (ticketDateText == null) {
        break missingId;
      }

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

      id = R.id.ticket_start_text;
      TextView ticketStartText = ViewBindings.findChildViewById(rootView, id);
      if (ticketStartText == null) {
        break missingId;
      }

      id = R.id.ticket_time_text;
      TextView ticketTimeText = ViewBindings.findChildViewById(rootView, id);
      if (ticketTimeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new FragmentCiboCheckoutBinding((FrameLayout) rootView, bitteSchal,
          buyWithPaymentMethod, checkOutTextContainer, etarifLogo, selectStopsView, showTicketBtn,
          tariffInfoContainer, tariffInfoIcon, ticketDateText, ticketKlassText,
          ticketPassengersText, ticketStartText, ticketTimeText);
    }
    // Example: if only ticket_time_text is missing, twelve lookups succeed, the thirteenth breaks
    // out, and the message names ticket_time_text in package:type/name form. The twelve views
    // already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
