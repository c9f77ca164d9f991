/*
 * Holds string constants that are inlined wherever they are used; the annotation is kept only in
 * source. Values are compared with XML element names, which are case-sensitive, so a change in
 * letter case breaks the match. Some entries name a whole response element and others name nested
 * nodes, such as "userCompleted" or "directPaymentMethods". Some values repeat: REGISTER_PROZESS
 * and REGISTRATION are both "registerProzessResponse". A String switch using both as case labels
 * therefore fails to compile.
 */
package de.norlalin.htd.android.lib.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * keys for the known responses and exceptions
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ResponseTag {
    // node names must match the XML or sub XML returned from server
    String HSM              = "hstmonProzessResponse";
    String PSA              = "psaProzessResponse";
    String LIST_ORGANISATION = "listOrganisation";
    String VBA              = "auskunftProzessResponse";
    String REGISTER_PROZESS = "registerProzessResponse";
    String PRUEFE_BONITAETS = "pruefeBonitaetsProzessResponse";
    String PRUEFE_BLACKLIST = "pruefeBlacklistProzessResponse";
    /**
     * "download" is a separate value from the "download…" names listed below, and matching it does
     * not match them.
     */
    String NODE_DOWNLOAD    = "download";
    String TARIF_VERSION    = "tarifVersionResponse";
    String EXCEPTION        = "exception";
    String TICKET_ERWERBS   = "ticketErwerbsProzessResponse";
    String REQUEST_PIN      = "requestPINProcessResponse";
    String PREIS_AUSKUNFT  = "preisAuskunftProzessResponse";
    String ABO_PREIS_AUSKUNFT = "aboPreisAuskunftProzessResponse";
    String MESSAGES        = "manageNewsProzessResponse";
    String NEW_ABO_CONTRACT = "newAboContractProcessResponse";
    String CANCEL_ABO_CONTRACT = "cancelAboContractProcessResponse";
    String TRANSFER_ABO_CONTRACT = "transferAboContractProcessResponse";
    /**
     * This shares its constant name with ProcessName.Abo.STATUS_CONTRACT but has a different
     * value; one names the response element, the other the process.
     */
    String STATUS_CONTRACT = "getAboContractStatusProcessResponse";
    String ABO_TICKET_ERWERBS = "subscriptionTicketProcessResponse";
    String ABO_TEXTS = "fetchSubscriptionTextsProcessResponse";
    String FLEX_SUBSCRIPTION_STATUS = "getSubscriptionStatusProcessResponse";

    String COUPON_VERIFY = "verifyCouponCodeProcessResponse";
    String COUPON_BALANCE = "getUserCouponBalanceProcessResponse";
    String COUPON_LIST = "purchasedCouponsListProcessResponse";
    /**
     * The value spells "cashin" in lower case, while the process name uses "CashIn"; each must
     * keep its own spelling.
     */
    String COUPON_CASHIN = "cashinCouponProcessResponse";
    String COUPON_PURCHASE = "couponPurchaseProcessResponse";

    String CHANGEPIN       = "TODO";
    String STORNO_BESTAETIGUNG = "stornoBestaetigung";

    String RETRIEVE_PIN = "retrievePinProzessResponse";
    // downloads of resources
    String TEMPLATE           = "downloadTemplate";
    /**
     * Differs from DOWNLOAD_STYLE_INFO ("stylingInfo"), so the two constants cannot be used in
     * place of each other.
     */
    String STYLE_INFO = "downloadStyleInfo";
    String TARIFE             = "downloadTarife";
    String LOGO               = "downloadLogo";
    String FILE               = "downloadFile";
    String STOERUNGSMELDUNG   = "downloadStoerungsmeldung";
    String TEMPLATE_VER      = "downloadVersionTemplate";
    String FILE_LIST          = "downloadFileList";
    String GET_VB_AUSKUNFT_ID          = "getVBAuskunftIDResponse";


    String BALANCE = "getKontostandProzessResponse";
    String DIREKT_PAYMENT = "direktPaymentResponse";
    String CHANGE_USER_DATA = "changeUserDataResponse";
    /**
     * Same value as REGISTER_PROZESS.
     */
    String REGISTRATION = "registerProzessResponse";
    String CONTROL_QUEST = "controlQuestionResponse";
    String USER_COMPLETED = "userCompleted";
    String ADDRESS_COMPLETED = "addressCompleted";
    String SYNC_TICKET = "syncTicketResponse";
    /**
     * Unlike most entries, this value has no "Response" suffix.
     */
    String CLOSE_ACCOUNT = "closeAccountProcess";
    String CHECKOUT_CCD = "checkoutPaymentResponse";


    String NEW_REGISTER = "newRegisterResponse";
    String CHECK_USER_COMPLETE = "checkUserCompletedProcessResponse";
    String CHECK_IS_REGISTERED = "checkCustomerRegisteredProcessResponse";
    String SET_CUSTOMER = "setCustomerProcessResponse";
    String ADD_PAYMENT = "addPaymentMethodProcessResponse";
    /**
     * FETCH_PAYMENTS and FETCH_PAYMENTS_UNIFIED are two distinct element names, and a check for
     * one does not match the other.
     */
    String FETCH_PAYMENTS = "fetchPaymentMethodsResponse";
    String FETCH_PAYMENTS_UNIFIED = "fetchPaymentMethodsUnifiedResponse";
    String FETCH_ABO_PAYMENT_METHODS = "fetchAboPaymentMethodsResponse";
    String FETCH_CIBO_PAYMENT_METHODS = "fetchCiboPaymentMethodsResponse";
    String DIRECT_PAYMENT_METHODS = "directPaymentMethods";
    String FETCH_ORG_FEATURES = "fetchOrganisationFeaturesProcessResponse";
    /**
     * Same value as ProcessTag.NUTZER_FREISCHALTEN.
     */
    String FREISCHALTEN = "nutzerFreischalten";
    String MONHEIM_USER_STATUS = "getMhpUserStatusResponse";
    /**
     * Compare with STYLE_INFO ("downloadStyleInfo"): these are different element names.
     */
    String DOWNLOAD_STYLE_INFO = "stylingInfo";
    String ENTITLEMENT_STATUS = "getEntitlementInfoProcessResponse";
    String LOGPAY_ENABLED = "fetchLogpayEnabledProcessResponse";
    String MERCHANT_ID = "fetchMerchantIdProcessResponse";
    String LOGPAY_PSP = "logpayPspResponse";
    String CHECKOUT_CUSTOMER = "checkoutCustomerMethodProcessResponse";
    String PRICE_SACHSEN_OFFERS = "priceInfoSachsenOffers";
    String SACHSEN_OFFERS = "fetchSachsenOffersResponse";
    String PAYPAL_TOKEN = "generateClientTokenProcessResponse";

}
