/*
 * Gives typed access to the views of the frag_change_personal_data layout, so callers reach each
 * input, error text, option row and spinner without doing their own id lookups. Either inflate
 * overload builds the view tree from that layout and hands its root to bind. bind finds forty
 * required children by id, casts the root to ScrollView and passes everything to the constructor,
 * which stores each view in a public final field. The first id that cannot be found stops bind
 * with a NullPointerException naming that id's resource. getRoot then returns the stored root.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import de.norlalin.htd.android.lib.CreditCardEditText;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragChangePersonalDataBinding implements ViewBinding {
    @NonNull
    public final ImageView btnAmex;

    /**
     * Child under R.id.btn_cancel, typed as a plain AppCompatButton, while buttonAction is a
     * BrandedButton. bind casts each lookup result to the field's declared type, so this id must
     * hold an AppCompatButton or a subclass.
     */
    @NonNull
    public final AppCompatButton btnCancel;

    /**
     * Child under R.id.btn_master. bind looks it up after btn_cancel and before btn_visa. If this
     * id and a later one are both absent, the error names btn_master, because lookups stop at the
     * first miss.
     */
    @NonNull
    public final ImageView btnMaster;

    /**
     * Child under R.id.btn_visa, an ImageView like btnAmex and btnMaster.
     */
    @NonNull
    public final ImageView btnVisa;

    /**
     * Child under R.id.button_action, typed as the library's BrandedButton. If the layout puts
     * another view class under this id, bind fails with a ClassCastException, not the missing-view
     * NullPointerException.
     */
    @NonNull
    public final BrandedButton buttonAction;

    /**
     * Child under R.id.card_error, a TextView. It is the first of eight TextView fields, the most
     * common type after AppCompatEditText.
     */
    @NonNull
    public final TextView cardError;

    /**
     * Child under R.id.check_direct_payment_automatic_error.
     */
    @NonNull
    public final TextView checkDirectPaymentAutomaticError;

    /**
     * Child under R.id.check_direct_payment_signature_error.
     */
    @NonNull
    public final TextView checkDirectPaymentSignatureError;

    /**
     * Child under R.id.checkbox_allow_automatic_direct_payment, typed as the library's
     * BrandedCheckBox, as are the next two fields.
     */
    @NonNull
    public final BrandedCheckBox checkboxAllowAutomaticDirectPayment;

    /**
     * Child under R.id.checkbox_allow_direct_payment_without_signature.
     */
    @NonNull
    public final BrandedCheckBox checkboxAllowDirectPaymentWithoutSignature;

    /**
     * Child under R.id.checkbox_enable_email_info, the last of the three BrandedCheckBox lookups.
     */
    @NonNull
    public final BrandedCheckBox checkboxEnableEmailInfo;

    /**
     * Child under R.id.direct_payment_error, a TextView.
     */
    @NonNull
    public final TextView directPaymentError;

    /**
     * Child under R.id.edit_bic. It is the first of fifteen AppCompatEditText fields, which the
     * constructor receives as appCompatEditText through appCompatEditText15 in this declaration
     * order.
     */
    @NonNull
    public final AppCompatEditText editBic;

    /**
     * Child under R.id.edit_birth_date.
     */
    @NonNull
    public final AppCompatEditText editBirthDate;

    /**
     * Child under R.id.edit_card_number. It is the only field of the library's CreditCardEditText
     * type, so that id must hold that class or a subclass.
     */
    @NonNull
    public final CreditCardEditText editCardNumber;

    /**
     * Child under R.id.edit_card_owner.
     */
    @NonNull
    public final AppCompatEditText editCardOwner;

    /**
     * Child under R.id.edit_city.
     */
    @NonNull
    public final AppCompatEditText editCity;

    /**
     * Child under R.id.edit_control_medium_number.
     */
    @NonNull
    public final AppCompatEditText editControlMediumNumber;

    /**
     * Child under R.id.edit_control_medium_validity. Unlike the other edit fields, it is declared
     * as a TextView, so bind accepts any TextView under this id and callers see only the TextView
     * API.
     */
    @NonNull
    public final TextView editControlMediumValidity;

    /**
     * Child under R.id.edit_cvc.
     */
    @NonNull
    public final AppCompatEditText editCvc;

    /**
     * Child under R.id.edit_email.
     */
    @NonNull
    public final AppCompatEditText editEmail;

    /**
     * Child under R.id.edit_expiry_date.
     */
    @NonNull
    public final AppCompatEditText editExpiryDate;

    /**
     * Child under R.id.edit_firstname.
     */
    @NonNull
    public final AppCompatEditText editFirstname;

    /**
     * Child under R.id.edit_iban.
     */
    @NonNull
    public final AppCompatEditText editIban;

    /**
     * Child under R.id.edit_lastname.
     */
    @NonNull
    public final AppCompatEditText editLastname;

    /**
     * Child under R.id.edit_number.
     */
    @NonNull
    public final AppCompatEditText editNumber;

    /**
     * Child under R.id.edit_owner. It is a separate view from editCardOwner, found under its own
     * id.
     */
    @NonNull
    public final AppCompatEditText editOwner;

    /**
     * Child under R.id.edit_street.
     */
    @NonNull
    public final AppCompatEditText editStreet;

    /**
     * Child under R.id.edit_zipcode, the last of the fifteen AppCompatEditText fields.
     */
    @NonNull
    public final AppCompatEditText editZipcode;

    /**
     * Child under R.id.email_error, a TextView.
     */
    @NonNull
    public final TextView emailError;

    /**
     * Child under R.id.linear_layout_creditcard_option. It is the first of four LinearLayout
     * fields, which bind looks up in declaration order.
     */
    @NonNull
    public final LinearLayout linearLayoutCreditcardOption;

    /**
     * Child under R.id.linear_layout_directDebitProcedure_option. This id mixes underscores and
     * camel case, so code referring to it must match that spelling exactly.
     */
    @NonNull
    public final LinearLayout linearLayoutDirectDebitProcedureOption;

    /**
     * Child under R.id.linear_layout_prepaid_option.
     */
    @NonNull
    public final LinearLayout linearLayoutPrepaidOption;

    /**
     * Child under R.id.ll_kk_typ, a LinearLayout.
     */
    @NonNull
    public final LinearLayout llKkTyp;

    /**
     * Child under R.id.medium_error, a TextView.
     */
    @NonNull
    public final TextView mediumError;

    /**
     * Child under R.id.medium_validity_error. It is the last lookup before bind casts the root to
     * ScrollView.
     */
    @NonNull
    public final TextView mediumValidityError;

    /**
     * The view given to bind, cast to ScrollView, and the value getRoot returns. It is not looked
     * up by id, since it is the root itself.
     */
    @NonNull
    public final ScrollView rootScrollView;

    /**
     * bind passes the same root ScrollView for this parameter as for rootScrollView, so both
     * fields refer to one object. No child id is looked up for it.
     */
    @NonNull
    public final ScrollView scrollContainer;

    /**
     * Child under R.id.spinner_anrede. It is the first of four AppCompatSpinner lookups, all done
     * after the root cast.
     */
    @NonNull
    public final AppCompatSpinner spinnerAnrede;

    /**
     * Child under R.id.spinner_control_medium.
     */
    @NonNull
    public final AppCompatSpinner spinnerControlMedium;

    /**
     * Child under R.id.spinner_country.
     */
    @NonNull
    public final AppCompatSpinner spinnerCountry;

    /**
     * Child under R.id.spinner_payment_procedure, the final lookup in bind.
     */
    @NonNull
    public final AppCompatSpinner spinnerPaymentProcedure;

    /**
     * Takes forty-two views by position: the root first, then the rest in field declaration order.
     * Many share a type (fifteen AppCompatEditText, eight TextView, four LinearLayout, four
     * AppCompatSpinner). Swapping two arguments of the same type still compiles but binds the
     * wrong view, so new parameters must keep bind's argument order in step.
     */
    public FragChangePersonalDataBinding(@NonNull ScrollView scrollView,
                                          @NonNull ImageView imageView, @NonNull AppCompatButton appCompatButton,
                                          @NonNull ImageView imageView2, @NonNull ImageView imageView3,
                                          @NonNull BrandedButton brandedButton, @NonNull TextView textView,
                                          @NonNull TextView textView2, @NonNull TextView textView3,
                                          @NonNull BrandedCheckBox brandedCheckBox,
                                          @NonNull BrandedCheckBox brandedCheckBox2,
                                          @NonNull BrandedCheckBox brandedCheckBox3, @NonNull TextView textView4,
                                          @NonNull AppCompatEditText appCompatEditText,
                                          @NonNull AppCompatEditText appCompatEditText2,
                                          @NonNull CreditCardEditText creditCardEditText,
                                          @NonNull AppCompatEditText appCompatEditText3,
                                          @NonNull AppCompatEditText appCompatEditText4,
                                          @NonNull AppCompatEditText appCompatEditText5,
                                          @NonNull TextView textView5, @NonNull AppCompatEditText appCompatEditText6,
                                          @NonNull AppCompatEditText appCompatEditText7,
                                          @NonNull AppCompatEditText appCompatEditText8,
                                          @NonNull AppCompatEditText appCompatEditText9,
                                          @NonNull AppCompatEditText appCompatEditText10,
                                          @NonNull AppCompatEditText appCompatEditText11,
                                          @NonNull AppCompatEditText appCompatEditText12,
                                          @NonNull AppCompatEditText appCompatEditText13,
                                          @NonNull AppCompatEditText appCompatEditText14,
                                          @NonNull AppCompatEditText appCompatEditText15,
                                          @NonNull TextView textView6, @NonNull LinearLayout linearLayout,
                                          @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
                                          @NonNull LinearLayout linearLayout4, @NonNull TextView textView7,
                                          @NonNull TextView textView8, @NonNull ScrollView scrollView2,
                                          @NonNull AppCompatSpinner appCompatSpinner,
                                          @NonNull AppCompatSpinner appCompatSpinner2,
                                          @NonNull AppCompatSpinner appCompatSpinner3,
                                          @NonNull AppCompatSpinner appCompatSpinner4) {
        // The first parameter becomes the root. From bind it is the cast layout root, which is
        // also passed again later as scrollView2.
        this.rootScrollView = scrollView;
        this.btnAmex = imageView;
        this.btnCancel = appCompatButton;
        this.btnMaster = imageView2;
        this.btnVisa = imageView3;
        this.buttonAction = brandedButton;
        this.cardError = textView;
        this.checkDirectPaymentAutomaticError = textView2;
        this.checkDirectPaymentSignatureError = textView3;
        this.checkboxAllowAutomaticDirectPayment = brandedCheckBox;
        this.checkboxAllowDirectPaymentWithoutSignature = brandedCheckBox2;
        this.checkboxEnableEmailInfo = brandedCheckBox3;
        this.directPaymentError = textView4;
        this.editBic = appCompatEditText;
        this.editBirthDate = appCompatEditText2;
        this.editCardNumber = creditCardEditText;
        this.editCardOwner = appCompatEditText3;
        this.editCity = appCompatEditText4;
        this.editControlMediumNumber = appCompatEditText5;
        // textView5 is the only TextView among the edit-prefixed fields. Its position between
        // appCompatEditText5 and appCompatEditText6 must match bind's argument list.
        this.editControlMediumValidity = textView5;
        this.editCvc = appCompatEditText6;
        this.editEmail = appCompatEditText7;
        this.editExpiryDate = appCompatEditText8;
        this.editFirstname = appCompatEditText9;
        this.editIban = appCompatEditText10;
        this.editLastname = appCompatEditText11;
        this.editNumber = appCompatEditText12;
        this.editOwner = appCompatEditText13;
        this.editStreet = appCompatEditText14;
        this.editZipcode = appCompatEditText15;
        this.emailError = textView6;
        this.linearLayoutCreditcardOption = linearLayout;
        this.linearLayoutDirectDebitProcedureOption = linearLayout2;
        this.linearLayoutPrepaidOption = linearLayout3;
        this.llKkTyp = linearLayout4;
        this.mediumError = textView7;
        this.mediumValidityError = textView8;
        // scrollView2 is stored separately, but when called from bind it is the same object as
        // scrollView above.
        this.scrollContainer = scrollView2;
        this.spinnerAnrede = appCompatSpinner;
        this.spinnerControlMedium = appCompatSpinner2;
        this.spinnerCountry = appCompatSpinner3;
        this.spinnerPaymentProcedure = appCompatSpinner4;
    }

    /**
     * Implements ViewBinding. Returns the root stored in the constructor, which is never null when
     * the object came from bind.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootScrollView;
    }

    @NonNull
    public static FragChangePersonalDataBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false. The tree is created detached, and with no parent the
        // root's layout_ attributes are not resolved into layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragChangePersonalDataBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                        @Nullable ViewGroup viewGroup, boolean z) {
        // Always inflates with attachToRoot false, but passing viewGroup lets the inflater build
        // the root's layout params from that parent. Attaching is then done by hand below only
        // when z is true.
        View inflate = layoutInflater.inflate(R.layout.frag_change_personal_data, viewGroup, false);
        // When z is true, viewGroup must be non-null, or addView throws a NullPointerException.
        // With z false, a null viewGroup behaves like the single-argument overload.
        if (z) {
            // Adds the inflated root as the parent's last child, using the layout params made
            // during inflation.
            viewGroup.addView(inflate);
        }
        // bind runs after any attachment. If a required id is missing, its exception propagates
        // with the view already added to viewGroup.
        return bind(inflate);
    }

    /**
     * view must be the layout's root, a ScrollView, with all forty required ids somewhere below
     * it. The lookups happen in a fixed order, and the first failure ends the method.
     */
    @NonNull
    public static FragChangePersonalDataBinding bind(@NonNull View view) {
        // i holds the id currently being looked up. Each step overwrites it before its lookup.
        // When a lookup returns null, control falls out of the nested ifs with i still holding the
        // missing id, which the error message uses.
        int i = R.id.btn_amex;
        // findChildViewById searches below view for the id and returns null if none matches. The
        // generic result is cast to the declared type, so a match of another class throws
        // ClassCastException here instead.
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        // Each nested if continues only when the previous view was found. For example, if the
        // layout lacks both edit_cvc and spinner_country, the lookups stop at edit_cvc and the
        // exception names only that id.
        if (imageView != null) {
            i = R.id.btn_cancel;
            AppCompatButton appCompatButton = ViewBindings.findChildViewById(view, i);
            if (appCompatButton != null) {
                i = R.id.btn_master;
                ImageView imageView2 = ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.btn_visa;
                    ImageView imageView3 = ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        i = R.id.button_action;
                        BrandedButton brandedButton = ViewBindings.findChildViewById(view, i);
                        if (brandedButton != null) {
                            i = R.id.card_error;
                            TextView textView = ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                i = R.id.check_direct_payment_automatic_error;
                                TextView textView2 = ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = R.id.check_direct_payment_signature_error;
                                    TextView textView3 = ViewBindings.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        i = R.id.checkbox_allow_automatic_direct_payment;
                                        BrandedCheckBox brandedCheckBox = ViewBindings.findChildViewById(view, i);
                                        if (brandedCheckBox != null) {
                                            i = R.id.checkbox_allow_direct_payment_without_signature;
                                            BrandedCheckBox brandedCheckBox2 = ViewBindings.findChildViewById(view, i);
                                            if (brandedCheckBox2 != null) {
                                                i = R.id.checkbox_enable_email_info;
                                                BrandedCheckBox brandedCheckBox3 = ViewBindings.findChildViewById(view, i);
                                                if (brandedCheckBox3 != null) {
                                                    i = R.id.direct_payment_error;
                                                    TextView textView4 = ViewBindings.findChildViewById(view, i);
                                                    if (textView4 != null) {
                                                        i = R.id.edit_bic;
                                                        AppCompatEditText appCompatEditText = ViewBindings.findChildViewById(view, i);
                                                        if (appCompatEditText != null) {
                                                            i = R.id.edit_birth_date;
                                                            AppCompatEditText appCompatEditText2 = ViewBindings.findChildViewById(view, i);
                                                            if (appCompatEditText2 != null) {
                                                                i = R.id.edit_card_number;
                                                                CreditCardEditText creditCardEditText = ViewBindings.findChildViewById(view, i);
                                                                if (creditCardEditText != null) {
                                                                    i = R.id.edit_card_owner;
                                                                    AppCompatEditText appCompatEditText3 = ViewBindings.findChildViewById(view, i);
                                                                    if (appCompatEditText3 != null) {
                                                                        i = R.id.edit_city;
                                                                        AppCompatEditText appCompatEditText4 = ViewBindings.findChildViewById(view, i);
                                                                        if (appCompatEditText4 != null) {
                                                                            i = R.id.edit_control_medium_number;
                                                                            AppCompatEditText appCompatEditText5 = ViewBindings.findChildViewById(view, i);
                                                                            if (appCompatEditText5 != null) {
                                                                                i = R.id.edit_control_medium_validity;
                                                                                TextView textView5 = ViewBindings.findChildViewById(view, i);
                                                                                if (textView5 != null) {
                                                                                    i = R.id.edit_cvc;
                                                                                    AppCompatEditText appCompatEditText6 = ViewBindings.findChildViewById(view, i);
                                                                                    if (appCompatEditText6 != null) {
                                                                                        i = R.id.edit_email;
                                                                                        AppCompatEditText appCompatEditText7 = ViewBindings.findChildViewById(view, i);
                                                                                        if (appCompatEditText7 != null) {
                                                                                            i = R.id.edit_expiry_date;
                                                                                            AppCompatEditText appCompatEditText8 = ViewBindings.findChildViewById(view, i);
                                                                                            if (appCompatEditText8 != null) {
                                                                                                i = R.id.edit_firstname;
                                                                                                AppCompatEditText appCompatEditText9 = ViewBindings.findChildViewById(view, i);
                                                                                                if (appCompatEditText9 != null) {
                                                                                                    i = R.id.edit_iban;
                                                                                                    AppCompatEditText appCompatEditText10 = ViewBindings.findChildViewById(view, i);
                                                                                                    if (appCompatEditText10 != null) {
                                                                                                        i = R.id.edit_lastname;
                                                                                                        AppCompatEditText appCompatEditText11 = ViewBindings.findChildViewById(view, i);
                                                                                                        if (appCompatEditText11 != null) {
                                                                                                            i = R.id.edit_number;
                                                                                                            AppCompatEditText appCompatEditText12 = ViewBindings.findChildViewById(view, i);
                                                                                                            if (appCompatEditText12 != null) {
                                                                                                                i = R.id.edit_owner;
                                                                                                                AppCompatEditText appCompatEditText13 = ViewBindings.findChildViewById(view, i);
                                                                                                                if (appCompatEditText13 != null) {
                                                                                                                    i = R.id.edit_street;
                                                                                                                    AppCompatEditText appCompatEditText14 = ViewBindings.findChildViewById(view, i);
                                                                                                                    if (appCompatEditText14 != null) {
                                                                                                                        i = R.id.edit_zipcode;
                                                                                                                        AppCompatEditText appCompatEditText15 = ViewBindings.findChildViewById(view, i);
                                                                                                                        if (appCompatEditText15 != null) {
                                                                                                                            i = R.id.email_error;
                                                                                                                            TextView textView6 = ViewBindings.findChildViewById(view, i);
                                                                                                                            if (textView6 != null) {
                                                                                                                                i = R.id.linear_layout_creditcard_option;
                                                                                                                                LinearLayout linearLayout = ViewBindings.findChildViewById(view, i);
                                                                                                                                if (linearLayout != null) {
                                                                                                                                    i = R.id.linear_layout_directDebitProcedure_option;
                                                                                                                                    LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (linearLayout2 != null) {
                                                                                                                                        i = R.id.linear_layout_prepaid_option;
                                                                                                                                        LinearLayout linearLayout3 = ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (linearLayout3 != null) {
                                                                                                                                            i = R.id.ll_kk_typ;
                                                                                                                                            LinearLayout linearLayout4 = ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (linearLayout4 != null) {
                                                                                                                                                i = R.id.medium_error;
                                                                                                                                                TextView textView7 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (textView7 != null) {
                                                                                                                                                    i = R.id.medium_validity_error;
                                                                                                                                                    TextView textView8 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                    if (textView8 != null) {
                                                                                                                                                        // This unchecked cast runs after the first
                                                                                                                                                        // thirty-six lookups and before the spinner lookups.
                                                                                                                                                        // A root that is not a ScrollView throws
                                                                                                                                                        // ClassCastException here, even if a spinner id is
                                                                                                                                                        // also missing, so that NullPointerException is
                                                                                                                                                        // never reached.
                                                                                                                                                        ScrollView scrollView = (ScrollView) view;
                                                                                                                                                        i = R.id.spinner_anrede;
                                                                                                                                                        // All four spinner lookups follow the same pattern
                                                                                                                                                        // as above, with i updated before each one.
                                                                                                                                                        AppCompatSpinner appCompatSpinner = ViewBindings.findChildViewById(view, i);
                                                                                                                                                        if (appCompatSpinner != null) {
                                                                                                                                                            i = R.id.spinner_control_medium;
                                                                                                                                                            AppCompatSpinner appCompatSpinner2 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                            if (appCompatSpinner2 != null) {
                                                                                                                                                                i = R.id.spinner_country;
                                                                                                                                                                AppCompatSpinner appCompatSpinner3 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                if (appCompatSpinner3 != null) {
                                                                                                                                                                    i = R.id.spinner_payment_procedure;
                                                                                                                                                                    AppCompatSpinner appCompatSpinner4 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                    if (appCompatSpinner4 != null) {
                                                                                                                                                                        // Reached only when all forty lookups returned
                                                                                                                                                                        // non-null views. scrollView is passed twice, as the
                                                                                                                                                                        // root and as scrollContainer, so the two fields
                                                                                                                                                                        // share one object.
                                                                                                                                                                        return new FragChangePersonalDataBinding(scrollView, imageView, appCompatButton, imageView2, imageView3, brandedButton, textView, textView2, textView3, brandedCheckBox, brandedCheckBox2, brandedCheckBox3, textView4, appCompatEditText, appCompatEditText2, creditCardEditText, appCompatEditText3, appCompatEditText4, appCompatEditText5, textView5, appCompatEditText6, appCompatEditText7, appCompatEditText8, appCompatEditText9, appCompatEditText10, appCompatEditText11, appCompatEditText12, appCompatEditText13, appCompatEditText14, appCompatEditText15, textView6, linearLayout, linearLayout2, linearLayout3, linearLayout4, textView7, textView8, scrollView, appCompatSpinner, appCompatSpinner2, appCompatSpinner3, appCompatSpinner4);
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
        // Reached only when some lookup returned null, with i still set to that id.
        // getResourceName gives the full package:type/entry form. For a missing edit_iban the name
        // is the package, then :id/edit_iban.
        String resourceName = view.getResources().getResourceName(i);
        // Missing required views always surface as this NullPointerException, from bind directly
        // or through either inflate overload. No partial binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
