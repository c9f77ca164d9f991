/*
 * Inflates view_buy_with_payment_method, binds its children in onViewCreated and maps integer
 * purchase states onto the buy button, the payment label row, the check-in slider and the
 * alternative registration area. Each state that shows the button also stores an action code as
 * the button's tag. onClick reads that tag back and passes it to clickListener, so the state set
 * last decides what a tap requests. Every setBuyButtonState overload ends in the three-argument
 * version, and the four-argument one adds the coupon row on top of it. The bound fields are
 * dereferenced without checks, so onViewCreated must have run before any state is set.
 */
package de.norlalin.htd.android.lib.produktready;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.ui.view.base.ButtonWithProgress;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;
import de.norlalin.htd.android.lib.ui.view.produktreadyview.ProduktReadyClickListener;
import de.norlalin.htd.android.lib.ui.view.slide.SlideView;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.lib.util.param.ClickableSpanParam;
import de.norlalin.htd.android.payment.UserPaymentMethod;

/**
 * Eine View mit dem Kaufbutton, deren Zustand je nach Kaufprozess gesetzt wird. Sie zeigt außerdem die gewählte
 * Zahlmethode, einen Gutschein oder einen Check-in-Slider an.
 **/
public class BuyWithPaymentMethodView extends InflatedFrameLayout
        implements View.OnClickListener, ButtonWithProgress.OnClickListener, BuyWithPaymentMethodListener {

    /**
     * The tag of this button carries the action code that onClick forwards. setBuyButtonState
     * writes it per state.
     */
    public ButtonWithProgress buyButton;
    public TextView selectedPmName, selectedCouponName;
    public View selectedPmContainer, selectedCouponContainer, removeCouponButton, editPmButton;
    public SlideView checkInView;
    public BrandedTextView alterRegistrationButton;
    public View alterRegistrationUi;
    public BrandedTextView alterPaymentMethodsText;

    public Context context;
    /**
     * Null until setClickListener is called. Until then, every click and the link in state 4 is
     * dropped.
     */
    public ProduktReadyClickListener clickListener = null;
    /**
     * COUPON changes the wording of state 2, and SM_TICKET gives the button a green background.
     */
    public Type type = Type.TICKET;

    public BuyWithPaymentMethodView(Context context) {
        super(context);
        this.context = context;
    }

    public void setType(Type type) {
        this.type = type;
        // The colour is only applied if the button is already bound. Setting SM_TICKET before
        // onViewCreated stores the type but skips the background.
        if (type == Type.SM_TICKET && buyButton != null) {
            buyButton.setBackground(context.getResources().getColor(R.color.hintGreen));
        }
    }

    public BuyWithPaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BuyWithPaymentMethodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Builds "<title_payment>: <type name> <description>", and the PayPal express type uses
     * lbl_paypal as its name. A null method gives "", so states 1 and 7 then leave the label row
     * untouched.
     */
    public String getSelectedPaymentLabel(UserPaymentMethod selectedPaymentMethod) {
        if (selectedPaymentMethod != null) {
            String paymentLabel = context.getString(selectedPaymentMethod.getTypeDisplayName());
            if (selectedPaymentMethod.getType().equals("DIRECT_PAYMENT_PAYPAL_EXPRESS")) {
                paymentLabel = context.getString(R.string.lbl_paypal);
            }
            String label = String.format("%s: %s %s", context.getString(R.string.title_payment), paymentLabel, selectedPaymentMethod.getDescription());
            return label;
        }
        return "";
    }

    /**
     * This convenience overload is not part of the listener interface. It formats the method with
     * getSelectedPaymentLabel first.
     */
    public void setBuyButtonState(int state, UserPaymentMethod selectedPaymentMethod) {
        setBuyButtonState(state, getSelectedPaymentLabel(selectedPaymentMethod));
    }

    @Override
    public void setBuyButtonState(int state, String paymentLabel) {
        // -1 stands for "no branded colour" and is passed on unchanged. Only state 4 reads the
        // colour.
        setBuyButtonState(state, paymentLabel, -1);
    }

    @Override
    public void setBuyButtonState(int state) {
        // With a null label, states 1 and 7 neither show nor hide the payment row, so it keeps its
        // previous visibility.
        setBuyButtonState(state, null, -1);
    }

    @Override
    public void setBuyButtonState(int state, int brandedColor) {
        setBuyButtonState(state, null, brandedColor);
    }

    @Override
    public void setBuyButtonState(int state, String paymentLabel, int brandedColor) {
        // Every call first restores a baseline: edit button shown, buy button shown, and
        // remove-coupon, slider and registration area hidden. This way only the current state's
        // parts remain visible, and the coupon overload re-shows its parts afterwards.
        editPmButton.setVisibility(View.VISIBLE);
        removeCouponButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        checkInView.setVisibility(View.GONE);
        alterRegistrationUi.setVisibility(View.GONE);
        // States without a case, such as 9 or 10, get only the baseline above. The button then
        // keeps its previous text, tag and progress.
        switch (state) {
            case 3: // Laden
                // While loading, the tag is 5, so a tap during progress still sends 5 to the click
                // listener.
                buyButton.setTag(5);
                buyButton.setText("");
                buyButton.showProgress();
                break;
            case 1: // Kaufen
                buyButton.setText(R.string.htd_command_buy);
                buyButton.setTag(0);
                buyButton.hideProgress();
                // An empty label skips this block rather than hiding the row.
                if (!TextUtil.isEmpty(paymentLabel)) {
                    selectedPmName.setVisibility(View.VISIBLE);
                    selectedPmName.setText(paymentLabel);
                    selectedPmContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 0: // Kauf mit Registrierung
                buyButton.setTag(3);
                buyButton.setText(R.string.lbl_ticket_purchase_with_registration);
                buyButton.hideProgress();
                selectedPmContainer.setVisibility(View.GONE);
                selectedPmName.setVisibility(View.GONE);
                break;
            case 2: // Zahlmethode zum Kaufen hinzufügen
            case 12: // Zahlmethode zum Check-in hinzufügen
                // Both add-payment states share tag 4. State 2 picks coupon or ticket wording from
                // type, and state 12 uses the check-in wording.
                buyButton.setTag(4);
                if (state == 2)
                    buyButton.setText(type == Type.COUPON ? R.string.lbl_to_buy_coupon_add_payment_method : R.string.lbl_to_buy_add_payment_method);
                else
                    buyButton.setText(R.string.lbl_add_payment_to_checkin);
                buyButton.hideProgress();
                selectedPmContainer.setVisibility(View.GONE);
                selectedPmName.setVisibility(View.GONE);
                break;
            case 7: // Check-in
                // The slider replaces the button here, and the tag is left as it was. A rotation
                // of 0 undoes the 180 set by the check-out state.
                buyButton.setVisibility(GONE);
                checkInView.setVisibility(VISIBLE);
                checkInView.getSlider().setRotation(0);
                checkInView.setText(context.getString(R.string.lbl_check_in));
                if (!TextUtil.isEmpty(paymentLabel)) {
                    selectedPmName.setVisibility(View.VISIBLE);
                    selectedPmName.setText(paymentLabel);
                    selectedPmContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 8: // Check-out
                buyButton.setVisibility(GONE);
                // The slider handle is flipped for check-out. Unlike check-in, this state does not
                // touch the payment label row.
                checkInView.getSlider().setRotation(180); // Button drehen
                checkInView.setText(context.getString(R.string.lbl_check_out));
                checkInView.setVisibility(VISIBLE);
                break;
            case 4: // Login mit alternativer Registrierung
                buyButton.setTag(6);
                buyButton.setText(R.string.btn_login);
                buyButton.hideProgress();
                alterRegistrationUi.setVisibility(View.VISIBLE);
                // brandedColor may be -1 if the caller used an overload without a colour.
                alterRegistrationButton.setBrandedTextColor(brandedColor);
                // Only the lbl_zahlverfahren part of the full string becomes a link. Because
                // clickListener is checked at tap time, a listener set after this call still
                // receives code 8.
                UiUtil.setClickableLinkWithColorSelect(alterPaymentMethodsText,
                        new ClickableSpanParam.Builder().clickablePart(getContext().getString(R.string.lbl_zahlverfahren)).fullString(getContext().getString(R.string.lbl_alter_payment_methods_and_text))
                                .brandedColor(brandedColor).listener(new LinkClickSpan.LinkClickListener() {
                            @Override
                            public void onLinkClick(String url) {
                                if (clickListener != null) {
                                    clickListener.onProduktReadyClick(8);
                                }
                            }
                        }).build());
                break;
            case 11: // Login zum Check-in
            case 6: // Login zum Kaufen
                // Both login states use tag 6, and only the text differs by state.
                buyButton.setTag(6);
                buyButton.setText(state == 6 ? R.string.btn_login : R.string.lbl_login_checkin);
                buyButton.hideProgress();
                selectedPmContainer.setVisibility(View.GONE);
                selectedPmName.setVisibility(View.GONE);
                break;
            case 5: // Validieren
                // Validation sends code 11 on tap.
                buyButton.setTag(11);
                buyButton.setText(R.string.lbl_validate);
                selectedPmContainer.setVisibility(View.GONE);
                buyButton.hideProgress();
        }
    }

    @Override
    public void onViewCreated(View view, AttributeSet attrs) {
        // These lookups are the only place the public fields are assigned. A missing id leaves a
        // field null, and the next setBuyButtonState call fails on it.
        selectedPmContainer = view.findViewById(R.id.selected_pm_container);
        selectedCouponContainer = view.findViewById(R.id.selected_coupon_container);
        selectedCouponName = view.findViewById(R.id.selected_coupon_name);
        selectedPmName = view.findViewById(R.id.selected_pm_name);
        removeCouponButton = view.findViewById(R.id.btn_remove_coupon);
        removeCouponButton.setOnClickListener(this);

        editPmButton = view.findViewById(R.id.btn_edit_pm);
        editPmButton.setOnClickListener(this);

        buyButton = view.findViewById(R.id.btn_Kaufen);
        // ButtonWithProgress has its own listener interface, so the button is wired through
        // setClickListener rather than setOnClickListener.
        buyButton.setClickListener(this);

        checkInView = view.findViewById(R.id.check_in_view);
        alterRegistrationUi = view.findViewById(R.id.alter_registration_ui);
        alterRegistrationButton = view.findViewById(R.id.btn_alter_registration);
        alterRegistrationButton.setOnClickListener(this);
        alterPaymentMethodsText = view.findViewById(R.id.btn_alter_payment_methods_and_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_buy_with_payment_method;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, even coupon removal is ignored and the coupon row stays visible.
        if (clickListener != null) {
            if (v.getId() == R.id.btn_Kaufen) {
                // The tag is only written by setBuyButtonState, so a state that assigns one must
                // have run before the button is tapped.
                clickListener.onProduktReadyClick((int) v.getTag());
            } else if (v.getId() == R.id.btn_edit_pm) {
                // The other targets send fixed codes: 2 to edit the payment method, 7 for
                // alternative registration and 10 to remove the coupon.
                clickListener.onProduktReadyClick(2);
            } else if (v.getId() == R.id.btn_alter_registration) {
                clickListener.onProduktReadyClick(7);
            } else if (v.getId() == R.id.btn_remove_coupon) {
                clickListener.onProduktReadyClick(10);
                // The coupon row is hidden right after the listener is notified, without waiting
                // for a new state.
                selectedCouponContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setBuyButtonEnabled(boolean enabled) {
        buyButton.setEnabled(enabled);
    }

    public void setClickListener(ProduktReadyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnSlideCompleteListener(SlideView.OnSlideCompleteListener onSlideCompleteListener) {
        // Delegates to checkInView, so this only works after onViewCreated has bound it.
        checkInView.setOnSlideCompleteListener(onSlideCompleteListener);
    }

    public enum Type {
        TICKET, COUPON, SM_TICKET, CIBO;

        /**
         * Returns a new array on each call, with the same order as the declarations.
         */
        public static Type[] getAll() {
            return new Type[]{TICKET, COUPON, SM_TICKET, CIBO};
        }

    }

    /**
     * The order matters. The three-argument call resets the view, which hides the remove button
     * and shows the edit button, and only then are the coupon row, the name and the remove button
     * shown and the edit button hidden.
     */
    @Override
    public void setBuyButtonState(int state, String text, String cityLinkName, int brandedColor) {
        setBuyButtonState(state, text, brandedColor);
        selectedCouponContainer.setVisibility(View.VISIBLE);
        selectedCouponName.setText(cityLinkName);
        removeCouponButton.setVisibility(View.VISIBLE);
        editPmButton.setVisibility(View.GONE);
    }
}
