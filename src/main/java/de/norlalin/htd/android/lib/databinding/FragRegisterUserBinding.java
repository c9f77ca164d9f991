/*
 * Binds the frag_register_user layout's views to typed fields so callers reach them without their
 * own ID lookups. Both inflate overloads build the view tree and hand its root to bind. bind looks
 * up the 26 child views by ID in a fixed order and passes them, with the root, to the constructor.
 * If any view is absent, bind stops at the first one in that order and throws with its resource
 * name, so it returns a binding only after every lookup has succeeded. All fields are final, so a
 * binding stays tied to the one view tree it was built from.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragRegisterUserBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the view it receives to RelativeLayout only
   * after all 26 lookups succeed, so a root of another type surfaces as a ClassCastException at
   * that point.
   */
  public final RelativeLayout rootView;

  public final BrandedCheckBox acceptNews;

  public final BrandedCheckBox acceptTariff;

  public final BrandedCheckBox agbAcceptTerms;

  public final TextView agbError;

  public final TextView agbTermsText;

  public final TextView anredeError;

  public final AppCompatEditText answer;

  public final TextView birthdayError;

  public final BrandedButton buttonAction;

  public final TextView controlQuestError;

  /**
   * Typed as a plain TextView, unlike the AppCompatEditText fields editEmail, editFirstname and
   * editLastname, so code using it gets only TextView methods.
   */
  public final TextView editBirthDate;

  public final AppCompatEditText editEmail;

  public final AppCompatEditText editFirstname;

  public final AppCompatEditText editLastname;

  public final TextView emailError;

  public final TextView firstnameError;

  public final AppCompatEditText inputMob;

  public final TextView lastnameError;

  public final TextView mobileError;

  public final LinearLayout newsCheckContainer;

  public final TextView newsText;

  public final ScrollView regScrollContainer;

  public final AppCompatSpinner spinnerAnrede;

  public final AppCompatSpinner spinnerControlQuest;

  public final LinearLayout tariffCheckContainer;

  public final TextView tariffText;

  public FragRegisterUserBinding(@NonNull RelativeLayout rootView,
      @NonNull BrandedCheckBox acceptNews, @NonNull BrandedCheckBox acceptTariff,
      @NonNull BrandedCheckBox agbAcceptTerms, @NonNull TextView agbError,
      @NonNull TextView agbTermsText, @NonNull TextView anredeError, @NonNull AppCompatEditText answer,
      @NonNull TextView birthdayError, @NonNull BrandedButton buttonAction,
      @NonNull TextView controlQuestError, @NonNull TextView editBirthDate,
      @NonNull AppCompatEditText editEmail, @NonNull AppCompatEditText editFirstname,
      @NonNull AppCompatEditText editLastname, @NonNull TextView emailError,
      @NonNull TextView firstnameError, @NonNull AppCompatEditText inputMob,
      @NonNull TextView lastnameError, @NonNull TextView mobileError,
      @NonNull LinearLayout newsCheckContainer, @NonNull TextView newsText,
      @NonNull ScrollView regScrollContainer, @NonNull AppCompatSpinner spinnerAnrede,
      @NonNull AppCompatSpinner spinnerControlQuest, @NonNull LinearLayout tariffCheckContainer,
      @NonNull TextView tariffText) {
    this.rootView = rootView;
    this.acceptNews = acceptNews;
    this.acceptTariff = acceptTariff;
    this.agbAcceptTerms = agbAcceptTerms;
    this.agbError = agbError;
    this.agbTermsText = agbTermsText;
    this.anredeError = anredeError;
    this.answer = answer;
    this.birthdayError = birthdayError;
    this.buttonAction = buttonAction;
    this.controlQuestError = controlQuestError;
    this.editBirthDate = editBirthDate;
    this.editEmail = editEmail;
    this.editFirstname = editFirstname;
    this.editLastname = editLastname;
    this.emailError = emailError;
    this.firstnameError = firstnameError;
    this.inputMob = inputMob;
    this.lastnameError = lastnameError;
    this.mobileError = mobileError;
    this.newsCheckContainer = newsCheckContainer;
    this.newsText = newsText;
    this.regScrollContainer = regScrollContainer;
    this.spinnerAnrede = spinnerAnrede;
    this.spinnerControlQuest = spinnerControlQuest;
    this.tariffCheckContainer = tariffCheckContainer;
    this.tariffText = tariffText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance held in rootView on every call. The covariant RelativeLayout
    // return type lets callers use layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragRegisterUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root element's layout_ attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the parent generate the root's layout
    // parameters but defers attaching. The root is then added at most once, by the addView below.
    View root = inflater.inflate(R.layout.frag_register_user, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException before any lookup runs.
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragRegisterUserBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the ID of the most recent lookup. On a break it is the first ID whose view
    // was not found: if accept_news exists but accept_tariff does not, id leaves the block as
    // R.id.accept_tariff, and the remaining 24 lookups never run.
    missingId: {
      id = R.id.accept_news;
      // findChildViewById returns its result typed to the declared local. A view of a different
      // class under this ID fails with ClassCastException rather than taking the missing-view
      // path.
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

      id = R.id.answer;
      AppCompatEditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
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

      id = R.id.control_quest_error;
      TextView controlQuestError = ViewBindings.findChildViewById(rootView, id);
      if (controlQuestError == null) {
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

      id = R.id.inputMob;
      AppCompatEditText inputMob = ViewBindings.findChildViewById(rootView, id);
      if (inputMob == null) {
        break missingId;
      }

      id = R.id.lastname_error;
      TextView lastnameError = ViewBindings.findChildViewById(rootView, id);
      if (lastnameError == null) {
        break missingId;
      }

      id = R.id.mobile_error;
      TextView mobileError = ViewBindings.findChildViewById(rootView, id);
      if (mobileError == null) {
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

      // The scroll container is looked up like any other child, and views inside it are found the
      // same way through findViewById on the root's children. Reordering these lookups only
      // changes which ID is reported when several are missing.
      id = R.id.reg_scroll_container;
      ScrollView regScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (regScrollContainer == null) {
        break missingId;
      }

      id = R.id.spinner_anrede;
      AppCompatSpinner spinnerAnrede = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAnrede == null) {
        break missingId;
      }

      id = R.id.spinner_control_quest;
      AppCompatSpinner spinnerControlQuest = ViewBindings.findChildViewById(rootView, id);
      if (spinnerControlQuest == null) {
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

      // Reached only when all 26 lookups returned non-null. Argument order must match the
      // constructor's parameter order, since several neighbours share a type and a swap would
      // still compile.
      return new FragRegisterUserBinding((RelativeLayout) rootView, acceptNews, acceptTariff,
          agbAcceptTerms, agbError, agbTermsText, anredeError, answer, birthdayError, buttonAction,
          controlQuestError, editBirthDate, editEmail, editFirstname, editLastname, emailError,
          firstnameError, inputMob, lastnameError, mobileError, newsCheckContainer, newsText,
          regScrollContainer, spinnerAnrede, spinnerControlQuest, tariffCheckContainer, tariffText);
    }
    // Reached only through a break. getResourceName turns the integer ID into a name of the form
    // package:id/entry, such as one ending in id/tariff_text, so the message identifies the absent
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a
    // partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
