/*
 * Binds the item_offer layout, whose root is a CardView, to six typed child views: a LinearLayout,
 * two image views and three TextViews. Both inflate overloads end in bind, which checks the
 * children in a fixed order. The first missing child stops the search and is named in a
 * NullPointerException. The finished binding keeps only view references, not the inflater or the
 * parent.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOfferBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * A child found by ID below the card, not the card itself.
   */
  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final AppCompatImageView offerInfo;

  @NonNull
  public final TextView offerName;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final TextView offerTitle;

  public ItemOfferBinding(@NonNull CardView rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull ImageView imgUser, @NonNull AppCompatImageView offerInfo,
      @NonNull TextView offerName, @NonNull TextView offerPrice, @NonNull TextView offerTitle) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.imgUser = imgUser;
    this.offerInfo = offerInfo;
    this.offerName = offerName;
    this.offerPrice = offerPrice;
    this.offerTitle = offerTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; with attachToParent true and parent null, the
    // addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.item_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // This order decides which ID is reported when several views are absent: LinearLayout01 is
      // checked first and offer_title last.
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.offer_info;
      // The lookup result is cast to the declared type on assignment, so a view of another class
      // under offer_info fails with ClassCastException instead of being reported missing.
      AppCompatImageView offerInfo = ViewBindings.findChildViewById(rootView, id);
      if (offerInfo == null) {
        break missingId;
      }

      id = R.id.offer_name;
      TextView offerName = ViewBindings.findChildViewById(rootView, id);
      if (offerName == null) {
        break missingId;
      }

      id = R.id.offer_price;
      TextView offerPrice = ViewBindings.findChildViewById(rootView, id);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.offer_title;
      TextView offerTitle = ViewBindings.findChildViewById(rootView, id);
      if (offerTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after all six children have been found.
      return new ItemOfferBinding((CardView) rootView, LinearLayout01, imgUser, offerInfo, offerName, offerPrice, offerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
