/*
 * Wraps an inflated htd_frag_request_pin view tree in an object whose final fields hold its
 * LinearLayout root and ten child views: three checkboxes, three text views, two LinearLayout
 * containers, one edit field and one button. Either inflate overload parses the layout and hands
 * the new root to bind, which can also wrap a tree inflated elsewhere. bind resolves all ten
 * children before constructing the object, so a returned binding has no null field and a missing
 * child fails at bind time. Unlike the other two bindings, the root is a LinearLayout, and four
 * IDs carry no htd_frag_ prefix.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HtdFragRequestPinBinding implements ViewBinding {
  /**
   * bind casts to LinearLayout, so calling it on a RelativeLayout-rooted tree, such as those bound
   * by HtdFragMobileBillingBinding, throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BrandedCheckBox acceptNews;

  @NonNull
  public final BrandedCheckBox htdFragRequestPinAcceptTariff;

  @NonNull
  public final BrandedCheckBox htdFragRequestPinAcceptTerms;

  @NonNull
  public final BrandedButton htdFragRequestPinBtn;

  @NonNull
  public final TextView htdFragRequestPinTariffText;

  @NonNull
  public final AppCompatEditText htdFragRequestPinTelefonnummer;

  @NonNull
  public final TextView htdFragRequestPinTermsText;

  @NonNull
  public final LinearLayout newsCheckContainer;

  @NonNull
  public final TextView newsText;

  @NonNull
  public final LinearLayout vrrCheckContainer;

  /**
   * Assigns the eleven references unchecked; only bind guarantees they are non-null.
   */
  public HtdFragRequestPinBinding(@NonNull LinearLayout rootView,
      @NonNull BrandedCheckBox acceptNews,
      @NonNull BrandedCheckBox htdFragRequestPinAcceptTariff,
      @NonNull BrandedCheckBox htdFragRequestPinAcceptTerms,
      @NonNull BrandedButton htdFragRequestPinBtn,
      @NonNull TextView htdFragRequestPinTariffText,
      @NonNull AppCompatEditText htdFragRequestPinTelefonnummer,
      @NonNull TextView htdFragRequestPinTermsText,
      @NonNull LinearLayout newsCheckContainer,
      @NonNull TextView newsText,
      @NonNull LinearLayout vrrCheckContainer) {
    this.rootView = rootView;
    this.acceptNews = acceptNews;
    this.htdFragRequestPinAcceptTariff = htdFragRequestPinAcceptTariff;
    this.htdFragRequestPinAcceptTerms = htdFragRequestPinAcceptTerms;
    this.htdFragRequestPinBtn = htdFragRequestPinBtn;
    this.htdFragRequestPinTariffText = htdFragRequestPinTariffText;
    this.htdFragRequestPinTelefonnummer = htdFragRequestPinTelefonnummer;
    this.htdFragRequestPinTermsText = htdFragRequestPinTermsText;
    this.newsCheckContainer = newsCheckContainer;
    this.newsText = newsText;
    this.vrrCheckContainer = vrrCheckContainer;
  }

  /**
   * Returns the LinearLayout that bind received, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtdFragRequestPinBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are dropped, and the caller must add the
    // view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtdFragRequestPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because true would make the inflater return the parent rather than
    // the new tree that bind casts to LinearLayout; the parent still supplies matching layout
    // parameters.
    View root = inflater.inflate(R.layout.htd_frag_request_pin, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtdFragRequestPinBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The first lookup is the unprefixed accept_news, so if it and htd_frag_request_pin_btn were
      // both absent, the exception names accept_news.
      id = R.id.accept_news;
      BrandedCheckBox acceptNews = ViewBindings.findChildViewById(rootView, id);
      if (acceptNews == null) {
        break missingId;
      }

      id = R.id.htd_frag_request_pin_accept_tariff;
      BrandedCheckBox htdFragRequestPinAcceptTariff = ViewBindings.findChildViewById(rootView, id);
      if (htdFragRequestPinAcceptTariff == null) {
        break missingId;
      }

      id = R.id.htd_frag_request_pin_accept_terms;
      BrandedCheckBox htdFragRequestPinAcceptTerms = ViewBindings.findChildViewById(rootView, id);
      if (htdFragRequestPinAcceptTerms == null) {
        break missingId;
      }

      id = R.id.htd_frag_request_pin_btn;
      BrandedButton htdFragRequestPinBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragRequestPinBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_request_pin_tariff_text;
      TextView htdFragRequestPinTariffText = ViewBindings.findChildViewById(rootView, id);
      if (htdFragRequestPinTariffText == null) {
        break missingId;
      }

      id = R.id.htd_frag_request_pin_telefonnummer;
      AppCompatEditText htdFragRequestPinTelefonnummer = ViewBindings.findChildViewById(rootView, id);
      if (htdFragRequestPinTelefonnummer == null) {
        break missingId;
      }

      id = R.id.htd_frag_request_pin_terms_text;
      TextView htdFragRequestPinTermsText = ViewBindings.findChildViewById(rootView, id);
      if (htdFragRequestPinTermsText == null) {
        break missingId;
      }

      id = R.id.news_check_container;
      LinearLayout newsCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsCheckContainer == null) {
        break missingId;
      }

      id = R.id.news_text;
      TextView newsText = ViewBindings.findChildViewById(rootView, id);
      if (newsText == null) {
        break missingId;
      }

      id = R.id.vrr_check_container;
      LinearLayout vrrCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (vrrCheckContainer == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new HtdFragRequestPinBinding((LinearLayout) rootView, acceptNews,
          htdFragRequestPinAcceptTariff, htdFragRequestPinAcceptTerms, htdFragRequestPinBtn,
          htdFragRequestPinTariffText, htdFragRequestPinTelefonnummer, htdFragRequestPinTermsText,
          newsCheckContainer, newsText, vrrCheckContainer);
    }
    // Runs only after a break, with id still on the failed lookup; getResourceName gives
    // package:id/name, so a missing vrr_check_container ends the message with
    // id/vrr_check_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
