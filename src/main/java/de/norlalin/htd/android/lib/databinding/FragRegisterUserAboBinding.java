/*
 * Holds typed references to the child views of the frag_register_user_abo layout, whose root is a
 * FrameLayout. The inflate overloads build that layout and pass its root to bind. bind finds each
 * child by R.id in a fixed order and calls the constructor only when every child is present;
 * otherwise it throws a NullPointerException naming the first missing ID. The resulting final
 * public fields and getRootFrameLayout give callers direct access to those views.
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
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragRegisterUserAboBinding implements ViewBinding
{
    /**
     * This view is not found by ID. It is the view handed to bind and cast to FrameLayout, so a
     * layout with another root type throws ClassCastException in bind.
     */
    @NonNull
    public final FrameLayout rootFrameLayout;

    @NonNull
    public final TextView agbError;

    @NonNull
    public final TextView birthdayError;

    @NonNull
    public final BrandedButton buttonAction;

    @NonNull
    public final TextView cardError;

    /**
     * Typed TextView despite the edit prefix it shares with editCardNumber and editIban, which are
     * AppCompatEditText. Only TextView methods are available through it.
     */
    @NonNull
    public final TextView editBirthDate;

    @NonNull
    public final AppCompatEditText editCardNumber;

    @NonNull
    public final AppCompatEditText editIban;

    /**
     * The layout must use BrandedCheckBox or a subclass at
     * R.id.htd_frag_request_pin_accept_tariff. Any other class makes the typed assignment in bind
     * throw ClassCastException, and the same applies to buttonAction and BrandedButton.
     */
    @NonNull
    public final BrandedCheckBox htdFragRequestPinAcceptTariff;

    @NonNull
    public final TextView htdFragRequestPinTariffText;

    @NonNull
    public final TextView ibanError;

    @NonNull
    public final ImageView imgChipCard;

    @NonNull
    public final ImageView scanBtn;

    @NonNull
    public final LinearLayout tariffCheckContainer;

    @NonNull
    public final TextView textInfo;

    @NonNull
    public final TextView textIntro;

    /**
     * Stores the views without checks. The parameter order must match the call in bind, because
     * many parameters share the TextView type and a swap would compile silently.
     */
    public FragRegisterUserAboBinding(@NonNull final FrameLayout rootFrameLayout,
        @NonNull final TextView agbError, @NonNull final TextView birthdayError,
        @NonNull final BrandedButton buttonAction, @NonNull final TextView cardError,
        @NonNull final TextView editBirthDate, @NonNull final AppCompatEditText editCardNumber,
        @NonNull final AppCompatEditText editIban,
        @NonNull final BrandedCheckBox htdFragRequestPinAcceptTariff,
        @NonNull final TextView htdFragRequestPinTariffText, @NonNull final TextView ibanError,
        @NonNull final ImageView imgChipCard, @NonNull final ImageView scanBtn,
        @NonNull final LinearLayout tariffCheckContainer, @NonNull final TextView textInfo,
        @NonNull final TextView textIntro)
    {
        this.rootFrameLayout = rootFrameLayout;
        this.agbError = agbError;
        this.birthdayError = birthdayError;
        this.buttonAction = buttonAction;
        this.cardError = cardError;
        this.editBirthDate = editBirthDate;
        this.editCardNumber = editCardNumber;
        this.editIban = editIban;
        this.htdFragRequestPinAcceptTariff = htdFragRequestPinAcceptTariff;
        this.htdFragRequestPinTariffText = htdFragRequestPinTariffText;
        this.ibanError = ibanError;
        this.imgChipCard = imgChipCard;
        this.scanBtn = scanBtn;
        this.tariffCheckContainer = tariffCheckContainer;
        this.textInfo = textInfo;
        this.textIntro = textIntro;
    }

    /**
     * Each lookup is nested inside the previous one, and id is set before every lookup. The first
     * null result skips all inner blocks, so the code after them reports that id. For example, if
     * scan_btn is absent, agb_error through img_chip_card are found, scanBtn is null, and the
     * message names scan_btn.
     */
    @NonNull
    public static FragRegisterUserAboBinding bind(@NonNull final View view)
    {
        // The lookups follow the alphabetical order of the ID names, starting at agb_error. When
        // several views are missing, the alphabetically first one is the one reported.
        int id = R.id.agb_error;
        final TextView agbError = ViewBindings.findChildViewById(view, id);
        if (agbError != null) {
            id = R.id.birthday_error;
            final TextView birthdayError = ViewBindings.findChildViewById(view, id);
            if (birthdayError != null) {
                id = R.id.button_action;
                final BrandedButton buttonAction = ViewBindings.findChildViewById(view, id);
                if (buttonAction != null) {
                    id = R.id.card_error;
                    final TextView cardError = ViewBindings.findChildViewById(view, id);
                    if (cardError != null) {
                        id = R.id.edit_birth_date;
                        final TextView editBirthDate = ViewBindings.findChildViewById(view, id);
                        if (editBirthDate != null) {
                            id = R.id.edit_card_number;
                            final AppCompatEditText editCardNumber = ViewBindings.findChildViewById(view, id);
                            if (editCardNumber != null) {
                                id = R.id.edit_iban;
                                final AppCompatEditText editIban = ViewBindings.findChildViewById(view, id);
                                if (editIban != null) {
                                    id = R.id.htd_frag_request_pin_accept_tariff;
                                    final BrandedCheckBox htdFragRequestPinAcceptTariff = ViewBindings.findChildViewById(view, id);
                                    if (htdFragRequestPinAcceptTariff != null) {
                                        id = R.id.htd_frag_request_pin_tariff_text;
                                        final TextView htdFragRequestPinTariffText = ViewBindings.findChildViewById(view, id);
                                        if (htdFragRequestPinTariffText != null) {
                                            id = R.id.iban_error;
                                            final TextView ibanError = ViewBindings.findChildViewById(view, id);
                                            if (ibanError != null) {
                                                id = R.id.img_chip_card;
                                                final ImageView imgChipCard = ViewBindings.findChildViewById(view, id);
                                                if (imgChipCard != null) {
                                                    id = R.id.scan_btn;
                                                    final ImageView scanBtn = ViewBindings.findChildViewById(view, id);
                                                    if (scanBtn != null) {
                                                        id = R.id.tariff_check_container;
                                                        final LinearLayout tariffCheckContainer = ViewBindings.findChildViewById(view, id);
                                                        if (tariffCheckContainer != null) {
                                                            id = R.id.text_info;
                                                            final TextView textInfo = ViewBindings.findChildViewById(view, id);
                                                            if (textInfo != null) {
                                                                id = R.id.text_intro;
                                                                final TextView textIntro = ViewBindings.findChildViewById(view, id);
                                                                if (textIntro != null) {
                                                                    // Reached only with every lookup non-null. The
                                                                    // FrameLayout cast runs last, so a wrong root type
                                                                    // is detected only after all children have been
                                                                    // found.
                                                                    return new FragRegisterUserAboBinding((FrameLayout) view,
                                                                        agbError, birthdayError, buttonAction, cardError,
                                                                        editBirthDate, editCardNumber, editIban,
                                                                        htdFragRequestPinAcceptTariff,
                                                                        htdFragRequestPinTariffText, ibanError, imgChipCard,
                                                                        scanBtn, tariffCheckContainer, textInfo, textIntro);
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

        // id here is the one whose lookup returned null. getResourceName turns it into the
        // package:type/entry form used in the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same FrameLayout as getRootFrameLayout, typed as View to satisfy ViewBinding.
     */
    @NonNull
    @Override
    public View getRoot()
    {
        return getRootFrameLayout();
    }

    @NonNull
    public FrameLayout getRootFrameLayout()
    {
        return rootFrameLayout;
    }

    /**
     * Inflates without a parent, so the root is left unattached and the caller must add it to a
     * hierarchy.
     */
    @NonNull
    public static FragRegisterUserAboBinding inflate(@NonNull final LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragRegisterUserAboBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent)
    {
        // Passing parent with false lets the inflater size the root from parent while still
        // returning the new root itself. A true attachToParent requires a non-null parent, because
        // addView is then called on it.
        final View root = inflater.inflate(R.layout.frag_register_user_abo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView, so a missing view throws with root already attached to
        // parent.
        return bind(root);
    }
}
