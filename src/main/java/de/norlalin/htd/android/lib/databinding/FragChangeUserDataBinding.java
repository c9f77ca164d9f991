/*
 * Holds typed references to the 24 child views of the frag_change_user_data layout plus its
 * LinearLayout root, so callers reach each view through a final field instead of repeated ID
 * lookups. Control enters through either inflate overload, which inflates the layout and hands the
 * resulting root to bind. bind resolves every child by resource ID and calls the constructor only
 * when all of them are present, and the constructor just stores the references. The finished
 * object never changes, and getRoot returns the same root view that bind received.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding, whose only required method is getRoot. Every field is public and final
 * and is assigned exactly once, in the constructor.
 */
public final class FragChangeUserDataBinding implements ViewBinding {
    /**
     * Like every child field, this comes from a lookup beneath root in bind, so it belongs to the
     * same inflated hierarchy as root and is never reassigned.
     */
    @NonNull
    public final LinearLayout addressData;

    @NonNull
    public final TextView anredeError;

    @NonNull
    public final TextView birthdayError;

    /**
     * The declared class is enforced only at runtime. ViewBindings.findChildViewById returns an
     * unchecked generic, so if the layout declares a different view class under button_action, the
     * assignment in bind throws ClassCastException rather than returning null.
     */
    @NonNull
    public final BrandedButton buttonAction;

    @NonNull
    public final AppCompatButton buttonAddress;

    @NonNull
    public final TextView cityError;

    @NonNull
    public final TextView countryError;

    @NonNull
    public final FrameLayout dataContainer;

    /**
     * Typed as a plain TextView, unlike the AppCompatEditText edit* fields. Only the TextView API
     * is reachable through this reference.
     */
    @NonNull
    public final TextView editBirthDate;

    @NonNull
    public final AppCompatEditText editCity;

    @NonNull
    public final AppCompatEditText editEmail;

    @NonNull
    public final AppCompatEditText editFirstname;

    @NonNull
    public final AppCompatEditText editLastname;

    @NonNull
    public final AppCompatEditText editNumber;

    @NonNull
    public final AppCompatEditText editStreet;

    @NonNull
    public final AppCompatEditText editZipcode;

    @NonNull
    public final TextView emailError;

    @NonNull
    public final TextView firstnameError;

    @NonNull
    public final TextView lastnameError;

    /**
     * Binding sets no adapter or selection on either spinner. Whatever the layout itself declares
     * is their starting state.
     */
    @NonNull
    public final AppCompatSpinner spinnerAnrede;

    @NonNull
    public final AppCompatSpinner spinnerCountry;

    @NonNull
    public final TextView streetError;

    @NonNull
    public final TextView textMsgWarning;

    @NonNull
    public final LinearLayout userData;

    /**
     * The view that was passed to bind, cast to LinearLayout. All other fields were found among
     * its descendants, and getRoot returns it.
     */
    @NonNull
    public final LinearLayout root;

    public FragChangeUserDataBinding(@NonNull LinearLayout root, @NonNull LinearLayout addressData,
            @NonNull TextView anredeError, @NonNull TextView birthdayError,
            @NonNull BrandedButton buttonAction, @NonNull AppCompatButton buttonAddress,
            @NonNull TextView cityError, @NonNull TextView countryError,
            @NonNull FrameLayout dataContainer, @NonNull TextView editBirthDate,
            @NonNull AppCompatEditText editCity, @NonNull AppCompatEditText editEmail,
            @NonNull AppCompatEditText editFirstname, @NonNull AppCompatEditText editLastname,
            @NonNull AppCompatEditText editNumber, @NonNull AppCompatEditText editStreet,
            @NonNull AppCompatEditText editZipcode, @NonNull TextView emailError,
            @NonNull TextView firstnameError, @NonNull TextView lastnameError,
            @NonNull AppCompatSpinner spinnerAnrede, @NonNull AppCompatSpinner spinnerCountry,
            @NonNull TextView streetError, @NonNull TextView textMsgWarning,
            @NonNull LinearLayout userData) {
        this.root = root;
        this.addressData = addressData;
        this.anredeError = anredeError;
        this.birthdayError = birthdayError;
        this.buttonAction = buttonAction;
        this.buttonAddress = buttonAddress;
        this.cityError = cityError;
        this.countryError = countryError;
        this.dataContainer = dataContainer;
        this.editBirthDate = editBirthDate;
        this.editCity = editCity;
        this.editEmail = editEmail;
        this.editFirstname = editFirstname;
        this.editLastname = editLastname;
        this.editNumber = editNumber;
        this.editStreet = editStreet;
        this.editZipcode = editZipcode;
        this.emailError = emailError;
        this.firstnameError = firstnameError;
        this.lastnameError = lastnameError;
        this.spinnerAnrede = spinnerAnrede;
        this.spinnerCountry = spinnerCountry;
        this.streetError = streetError;
        this.textMsgWarning = textMsgWarning;
        this.userData = userData;
    }

    /**
     * Looks up the required children in a fixed order, with each check nested inside the previous
     * one, so the first missing view ends the search. ViewBindings.findChildViewById searches the
     * children of view and their descendants, so a child ID never matches view itself. A
     * non-ViewGroup view yields null on the first lookup, which leads straight to the exception.
     */
    @NonNull
    public static FragChangeUserDataBinding bind(@NonNull View view) {
        // Declared outside the lookups so that, when control reaches the throw, it still holds the
        // ID of the lookup that failed.
        int id;

        id = R.id.address_data;
        LinearLayout addressData = ViewBindings.findChildViewById(view, id);
        if (addressData != null) {
            id = R.id.anrede_error;
            TextView anredeError = ViewBindings.findChildViewById(view, id);
            if (anredeError != null) {
                id = R.id.birthday_error;
                TextView birthdayError = ViewBindings.findChildViewById(view, id);
                if (birthdayError != null) {
                    id = R.id.button_action;
                    BrandedButton buttonAction = ViewBindings.findChildViewById(view, id);
                    if (buttonAction != null) {
                        id = R.id.button_address;
                        AppCompatButton buttonAddress = ViewBindings.findChildViewById(view, id);
                        if (buttonAddress != null) {
                            id = R.id.city_error;
                            TextView cityError = ViewBindings.findChildViewById(view, id);
                            if (cityError != null) {
                                id = R.id.country_error;
                                TextView countryError = ViewBindings.findChildViewById(view, id);
                                if (countryError != null) {
                                    id = R.id.data_container;
                                    FrameLayout dataContainer = ViewBindings.findChildViewById(view, id);
                                    if (dataContainer != null) {
                                        id = R.id.edit_birth_date;
                                        TextView editBirthDate = ViewBindings.findChildViewById(view, id);
                                        if (editBirthDate != null) {
                                            id = R.id.edit_city;
                                            AppCompatEditText editCity = ViewBindings.findChildViewById(view, id);
                                            if (editCity != null) {
                                                id = R.id.edit_email;
                                                AppCompatEditText editEmail = ViewBindings.findChildViewById(view, id);
                                                if (editEmail != null) {
                                                    id = R.id.edit_firstname;
                                                    AppCompatEditText editFirstname = ViewBindings.findChildViewById(view, id);
                                                    if (editFirstname != null) {
                                                        id = R.id.edit_lastname;
                                                        AppCompatEditText editLastname = ViewBindings.findChildViewById(view, id);
                                                        if (editLastname != null) {
                                                            id = R.id.edit_number;
                                                            AppCompatEditText editNumber = ViewBindings.findChildViewById(view, id);
                                                            if (editNumber != null) {
                                                                id = R.id.edit_street;
                                                                AppCompatEditText editStreet = ViewBindings.findChildViewById(view, id);
                                                                if (editStreet != null) {
                                                                    id = R.id.edit_zipcode;
                                                                    AppCompatEditText editZipcode = ViewBindings.findChildViewById(view, id);
                                                                    if (editZipcode != null) {
                                                                        id = R.id.email_error;
                                                                        TextView emailError = ViewBindings.findChildViewById(view, id);
                                                                        if (emailError != null) {
                                                                            id = R.id.firstname_error;
                                                                            TextView firstnameError = ViewBindings.findChildViewById(view, id);
                                                                            if (firstnameError != null) {
                                                                                id = R.id.lastname_error;
                                                                                TextView lastnameError = ViewBindings.findChildViewById(view, id);
                                                                                if (lastnameError != null) {
                                                                                    id = R.id.spinner_anrede;
                                                                                    AppCompatSpinner spinnerAnrede = ViewBindings.findChildViewById(view, id);
                                                                                    if (spinnerAnrede != null) {
                                                                                        id = R.id.spinner_country;
                                                                                        AppCompatSpinner spinnerCountry = ViewBindings.findChildViewById(view, id);
                                                                                        if (spinnerCountry != null) {
                                                                                            id = R.id.street_error;
                                                                                            TextView streetError = ViewBindings.findChildViewById(view, id);
                                                                                            if (streetError != null) {
                                                                                                id = R.id.text_msg_warning;
                                                                                                TextView textMsgWarning = ViewBindings.findChildViewById(view, id);
                                                                                                if (textMsgWarning != null) {
                                                                                                    id = R.id.user_data;
                                                                                                    LinearLayout userData = ViewBindings.findChildViewById(view, id);
                                                                                                    if (userData != null) {
                                                                                                        // Reached only when all 24 lookups returned
                                                                                                        // non-null. The cast throws ClassCastException if
                                                                                                        // the root of the bound view is not a LinearLayout,
                                                                                                        // for example a view inflated from another layout
                                                                                                        // that happens to contain the same IDs.
                                                                                                        return new FragChangeUserDataBinding((LinearLayout) view, addressData, anredeError, birthdayError, buttonAction, buttonAddress, cityError, countryError, dataContainer, editBirthDate, editCity, editEmail, editFirstname, editLastname, editNumber, editStreet, editZipcode, emailError, firstnameError, lastnameError, spinnerAnrede, spinnerCountry, streetError, textMsgWarning, userData);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. Example: if the layout lacks edit_city,
        // the nine lookups before it succeed and id stays R.id.edit_city. The message then ends
        // with the name that getResources().getResourceName gives for that ID, in the
        // package:id/edit_city form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and no attachment. The root's layout_* attributes therefore produce
     * no layout params, and the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static FragChangeUserDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always tells LayoutInflater not to attach, so the inflated root is returned rather than the
     * parent. parent is still passed so that the root's layout_* attributes become layout params
     * suited to that parent type. When attachToParent is true, parent must be non-null, because
     * addView is called on it directly.
     */
    @NonNull
    public static FragChangeUserDataBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        int id = R.layout.frag_change_user_data;
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after any addView. If a child is missing, the exception is thrown while the
        // view is already attached to parent.
        return bind(view);
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
