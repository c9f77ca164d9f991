package de.norlalin.htd.android.lib.produktready;

/**
 * The int state uses the codes switched on in BuyWithPaymentMethodView, for example 3 for loading
 * and 1 for buy.
 */
public interface BuyWithPaymentMethodListener {

    /**
     * Setzt den State des Buy Buttons und zeigt den passenden Text für die ausgewählte Zahlmethode an
     *
     * @param state         Zustand des Buy Buttons
     * @param paymentLabel  Text zur ausgewählten Zahlmethode
     * @param toGoLabelText Name des ausgewählten Gutscheins
     */
    void setBuyButtonState(int state, String paymentLabel, String toGoLabelText, int brandedColor);

    void setBuyButtonState(int state, String paymentLabel, int brandedColor);

    void setBuyButtonState(int state, String paymentLabel);

    void setBuyButtonState(int state, int brandedColor);

    void setBuyButtonState(int state);
}
