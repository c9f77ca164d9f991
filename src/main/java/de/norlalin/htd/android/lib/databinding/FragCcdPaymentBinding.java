/*
 * A view binding for the frag_ccd_payment layout: it holds a ScrollView root and typed references
 * to 24 views found beneath it, including check boxes, text views, edit texts, a spinner, a button
 * and linear layouts. Callers either inflate the layout through inflate, or pass an already
 * inflated tree to bind. Both routes end in bind, which looks up each child by ID and only then
 * calls the constructor. Every field is final and set once, so a binding always reflects the tree
 * it was built from.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can get the inflated tree back through getRoot without
 * knowing this concrete type.
 */
public final class FragCcdPaymentBinding implements ViewBinding {
  public final ScrollView rootView;

  /**
   * When an instance comes from bind, each view field below is non-null, because bind throws
   * before construction if any lookup fails.
   */
  public final BrandedCheckBox acceptNews;

  public final BrandedCheckBox acceptTariff;

  public final BrandedCheckBox agbAcceptTerms;

  public final TextView agbError;

  public final TextView agbTermsText;

  public final TextView anredeError;

  public final TextView birthdayError;

  public final BrandedButton buttonAction;

  /**
   * Typed as a plain TextView, unlike the other edit fields, so code that uses it only has
   * TextView methods, not the edit-text API.
   */
  public final TextView editBirthDate;

  public final AppCompatEditText editEmail;

  public final AppCompatEditText editFirstname;

  public final AppCompatEditText editLastname;

  public final AppCompatEditText editNumber;

  public final TextView emailError;

  public final TextView firstnameError;

  public final TextView headerMsg;

  public final TextView lastnameError;

  public final LinearLayout newsCheckContainer;

  public final TextView newsText;

  public final TextView numberError;

  public final AppCompatSpinner spinnerAnrede;

  public final LinearLayout tariffCheckContainer;

  public final TextView tariffText;

  public final LinearLayout viewContainer;

  /**
   * Stores the given references without checking them; bind is the path that guarantees they are
   * non-null, so direct callers must ensure this themselves.
   */
  public FragCcdPaymentBinding(ScrollView rootView, BrandedCheckBox acceptNews,
      BrandedCheckBox acceptTariff, BrandedCheckBox agbAcceptTerms, TextView agbError,
      TextView agbTermsText, TextView anredeError, TextView birthdayError,
      BrandedButton buttonAction, TextView editBirthDate, AppCompatEditText editEmail,
      AppCompatEditText editFirstname, AppCompatEditText editLastname,
      AppCompatEditText editNumber, TextView emailError, TextView firstnameError,
      TextView headerMsg, TextView lastnameError, LinearLayout newsCheckContainer,
      TextView newsText, TextView numberError, AppCompatSpinner spinnerAnrede,
      LinearLayout tariffCheckContainer, TextView tariffText, LinearLayout viewContainer) {
    this.rootView = rootView;
    this.acceptNews = acceptNews;
    this.acceptTariff = acceptTariff;
    this.agbAcceptTerms = agbAcceptTerms;
    this.agbError = agbError;
    this.agbTermsText = agbTermsText;
    this.anredeError = anredeError;
    this.birthdayError = birthdayError;
    this.buttonAction = buttonAction;
    this.editBirthDate = editBirthDate;
    this.editEmail = editEmail;
    this.editFirstname = editFirstname;
    this.editLastname = editLastname;
    this.editNumber = editNumber;
    this.emailError = emailError;
    this.firstnameError = firstnameError;
    this.headerMsg = headerMsg;
    this.lastnameError = lastnameError;
    this.newsCheckContainer = newsCheckContainer;
    this.newsText = newsText;
    this.numberError = numberError;
    this.spinnerAnrede = spinnerAnrede;
    this.tariffCheckContainer = tariffCheckContainer;
    this.tariffText = tariffText;
    this.viewContainer = viewContainer;
  }

  @Override
  public View getRoot() {
    // Returns the same object as getRootView; the ScrollView return type of getRootView satisfies
    // the View return type that ViewBinding requires.
    return getRootView();
  }

  public ScrollView getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container until the caller adds it somewhere.
   */
  public static FragCcdPaymentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragCcdPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but
    // attachToRoot is false so that the inflater always returns the root itself rather than the
    // parent; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.frag_ccd_payment, parent, false);
    // Only when attachToParent is true is the root added to parent, and it is added as the last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required IDs, so a caller can bind a layout that was
   * inflated elsewhere, as long as its root is a ScrollView.
   */
  public static FragCcdPaymentBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the throw. id
    // always holds the ID of the lookup that just failed. For example, if accept_news and
    // accept_tariff resolve but agb_accept_terms does not, id is R.id.agb_accept_terms when the
    // block exits.
    missingId: {
      // The lookup searches the root's descendants, and the lookups run in this fixed order, so
      // only the first missing view is reported even when several are absent.
      id = R.id.accept_news;
      BrandedCheckBox acceptNews = ViewBindings.findChildViewById(rootView, id);
      if (acceptNews == null) {
        break missingId;
      }

      id = R.id.accept_tariff;
      BrandedCheckBox acceptTariff = ViewBindings.findChildViewById(rootView, id);
      if (acceptTariff == null) {
        break missingId;
      }

      id = R.id.agb_accept_terms;
      BrandedCheckBox agbAcceptTerms = ViewBindings.findChildViewById(rootView, id);
      if (agbAcceptTerms == null) {
        break missingId;
      }

      id = R.id.agb_error;
      TextView agbError = ViewBindings.findChildViewById(rootView, id);
      if (agbError == null) {
        break missingId;
      }

      id = R.id.agb_terms_text;
      TextView agbTermsText = ViewBindings.findChildViewById(rootView, id);
      if (agbTermsText == null) {
        break missingId;
      }

      id = R.id.anrede_error;
      TextView anredeError = ViewBindings.findChildViewById(rootView, id);
      if (anredeError == null) {
        break missingId;
      }

      id = R.id.birthday_error;
      TextView birthdayError = ViewBindings.findChildViewById(rootView, id);
      if (birthdayError == null) {
        break missingId;
      }

      id = R.id.button_action;
      BrandedButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.edit_birth_date;
      TextView editBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (editBirthDate == null) {
        break missingId;
      }

      id = R.id.edit_email;
      AppCompatEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_firstname;
      AppCompatEditText editFirstname = ViewBindings.findChildViewById(rootView, id);
      if (editFirstname == null) {
        break missingId;
      }

      id = R.id.edit_lastname;
      AppCompatEditText editLastname = ViewBindings.findChildViewById(rootView, id);
      if (editLastname == null) {
        break missingId;
      }

      id = R.id.edit_number;
      AppCompatEditText editNumber = ViewBindings.findChildViewById(rootView, id);
      if (editNumber == null) {
        break missingId;
      }

      id = R.id.email_error;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.firstname_error;
      TextView firstnameError = ViewBindings.findChildViewById(rootView, id);
      if (firstnameError == null) {
        break missingId;
      }

      id = R.id.header_msg;
      TextView headerMsg = ViewBindings.findChildViewById(rootView, id);
      if (headerMsg == null) {
        break missingId;
      }

      id = R.id.lastname_error;
      TextView lastnameError = ViewBindings.findChildViewById(rootView, id);
      if (lastnameError == null) {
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

      id = R.id.number_error;
      TextView numberError = ViewBindings.findChildViewById(rootView, id);
      if (numberError == null) {
        break missingId;
      }

      id = R.id.spinner_anrede;
      AppCompatSpinner spinnerAnrede = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAnrede == null) {
        break missingId;
      }

      id = R.id.tariff_check_container;
      LinearLayout tariffCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (tariffCheckContainer == null) {
        break missingId;
      }

      id = R.id.tariff_text;
      TextView tariffText = ViewBindings.findChildViewById(rootView, id);
      if (tariffText == null) {
        break missingId;
      }

      id = R.id.view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed. The cast throws ClassCastException if the root
      // passed in is not a ScrollView, even when every child was found.
      return new FragCcdPaymentBinding((ScrollView) rootView, acceptNews, acceptTariff,
          agbAcceptTerms, agbError, agbTermsText, anredeError, birthdayError, buttonAction,
          editBirthDate, editEmail, editFirstname, editLastname, editNumber, emailError, firstnameError,
          headerMsg, lastnameError, newsCheckContainer, newsText, numberError, spinnerAnrede,
          tariffCheckContainer, tariffText, viewContainer);
    }
    // Turns the numeric ID into its resource name, so the error names the view as the layout
    // declares it rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that resource name, not as a
    // null return, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
