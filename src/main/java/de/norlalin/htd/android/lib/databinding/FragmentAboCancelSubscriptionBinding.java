/*
 * Gives typed access to the views of the fragment_abo_cancel_subscription layout, whose root is a
 * ScrollView. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * seven child views by id and hands them, with the cast root, to the constructor, which sets each
 * final field once. If any child is missing, bind stops at the first missing id and throws rather
 * than returning a partly filled object. getRoot returns the same root that bind received.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAboCancelSubscriptionBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final BrandedButton btnTerminate;

  @NonNull
  public final BrandedTextView cancelAboText;

  @NonNull
  public final TextView cancelHeader;

  @NonNull
  public final BrandedCheckBox cbAcceptAgb;

  @NonNull
  public final LinearLayout selectTicket1000;

  @NonNull
  public final ImageView ticketImage;

  @NonNull
  public final TextView ticketName;

  /**
   * Stores the given views without checking them. Going through bind ensures that every argument
   * was found beneath one root.
   */
  public FragmentAboCancelSubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull BrandedButton btnTerminate, @NonNull BrandedTextView cancelAboText,
      @NonNull TextView cancelHeader, @NonNull BrandedCheckBox cbAcceptAgb,
      @NonNull LinearLayout selectTicket1000, @NonNull ImageView ticketImage,
      @NonNull TextView ticketName) {
    this.rootView = rootView;
    this.btnTerminate = btnTerminate;
    this.cancelAboText = cancelAboText;
    this.cancelHeader = cancelHeader;
    this.cbAcceptAgb = cbAcceptAgb;
    this.selectTicket1000 = selectTicket1000;
    this.ticketImage = ticketImage;
    this.ticketName = ticketName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, and
    // the parent only supplies layout params. Attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_abo_cancel_subscription, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboCancelSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found. The lookups run in this fixed order, so when several views are
      // missing, the first one in this order is the one reported.
      id = R.id.btn_terminate;
      BrandedButton btnTerminate = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminate == null) {
        break missingId;
      }

      id = R.id.cancel_abo_text;
      BrandedTextView cancelAboText = ViewBindings.findChildViewById(rootView, id);
      if (cancelAboText == null) {
        break missingId;
      }

      id = R.id.cancel_header;
      TextView cancelHeader = ViewBindings.findChildViewById(rootView, id);
      if (cancelHeader == null) {
        break missingId;
      }

      id = R.id.cb_accept_agb;
      BrandedCheckBox cbAcceptAgb = ViewBindings.findChildViewById(rootView, id);
      if (cbAcceptAgb == null) {
        break missingId;
      }

      id = R.id.select_ticket_1000;
      LinearLayout selectTicket1000 = ViewBindings.findChildViewById(rootView, id);
      if (selectTicket1000 == null) {
        break missingId;
      }

      id = R.id.ticket_image;
      ImageView ticketImage = ViewBindings.findChildViewById(rootView, id);
      if (ticketImage == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ScrollView.
      return new FragmentAboCancelSubscriptionBinding((ScrollView) rootView, btnTerminate,
          cancelAboText, cancelHeader, cbAcceptAgb, selectTicket1000, ticketImage, ticketName);
    }
    // Example: if only cb_accept_agb is absent, the first three lookups succeed and the fourth
    // breaks out with id equal to R.id.cb_accept_agb. The message then names that resource in
    // package:type/name form, and no binding is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
