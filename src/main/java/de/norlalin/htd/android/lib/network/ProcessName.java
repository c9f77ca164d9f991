/*
 * Holds the process identifier strings as compile-time constants, which are inlined wherever they
 * are used; the annotation itself is kept only in source. Nested interfaces group identifiers by
 * area, so one short name can carry different values in different groups. For example, PURCHASE is
 * "generic.PurchaseProcess" at the top level but "logpay.LogpayTicketPurchaseProcess" in Logpay,
 * so references must name the group. Values begin with a prefix and a dot, such as "generic.",
 * "web." or "abo.". That prefix does not always follow the group a constant sits in.
 */
package de.norlalin.htd.android.lib.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProcessName {
    /**
     * The suffix varies between "Prozess" and "Process", so a value cannot be built from its
     * constant name and must be used exactly as written.
     */
    String TICKETERWERB    = "generic.TicketErwerbsProzess";
    /**
     * This is the only top-level value with no prefix before a dot.
     */
    String ENTITLEMENTS    = "entitlements";
    String ENTITLEMENT_STATUS    = "web.GetEntitlementStatusProcess";
    String ENTITLEMENT_DELETE    = "web.DeleteEntitlementProcess";
    String DIREKTPAYMENT   = "generic.DirektPaymentProcess";
    String GETKONTOSTAND   = "generic.GetKontostandProzess";
    String PREISAUSKUNFT   = "generic.PreisAuskunftProzess";
    String PREISSTUFENAUSKUNFT   = "generic.PreisstufenAuskunftProzess";
    String BONITAETSPRUEFUNG = "generic.PruefeBonitaetProzess";
    String BLACKLISTPRUEFUNG = "generic.PruefeBlacklistProzess";
    String CONFIRMTICKET   = "generic.TicketBestaetigungProzess";
    String STORNIERETICKET = "web.ManageTicketsProzess";
    String AUSKUNFT        = "generic.AuskunftProzess";
    /**
     * This is the only value with the "ext." prefix.
     */
    String EXT_ASUKUNFT_ID = "ext.AuskunftsAnfrageProzess";
    String HSTMON          = "generic.HaltestellenMonitorProzess";
    String REGISTER_NEW_USER = "web.RegisterProzess";
    String CHANGE_USER_DATA = "generic.ChangeUserDataProcess";
    String CHANGEPIN = "generic.ChangePinProzess";
    String REQUEST_PIN = "web.RequestPINProcess";
    String REQUEST_NEW_PIN = "web.RetrieveNewPinProzess";
    String FREISCHALTEN    = "generic.FreischaltenProzess";
    String SYNCTICKETSTORE = "generic.SyncTicketStoreProzess";
    String RESOLVEPOINT    = "generic.ResolvePointProzess";
    String REQUEST_DL_SMS  = "generic.RequestDownloadSmsProzess";
    String DOWNLOAD        = "generic.DownloadProzess";
    String GISSERVICE      = "generic.GisServiceProcess";
    String REGISTERNOTIFICATIONID = "generic.RegisterNotificationIdProzess";
    String RESEND_ANSWER = "generic.ResendAnswerProzess";
    String LISTORGANISATION = "generic.ListOrganisationProzess";
    String CLOSE_ACCOUNT = "web.CloseAccountProcess";
    String GET_TM_VERSION = "generic.TarifVersionProzess";
    String MANAGE_MOBILE_APP = "generic.ManageMobileAppProzess";
    String PURCHASE = "generic.PurchaseProcess";
    String SM_PRICE_INFO       = "web.SachsenPriceInfoProzess";
    String SM_PURCHASE         = "generic.SachsenPurchaseProcess";
    String SM_OFFERS         = "web.FetchSachsenOffersProcess";
    String MANAGE_NEWS         = "web.ManageNewsProcess";

    /**
     * Values here use the "generic.", "web." and "abo." prefixes. PREISAUSKUNFT here is
     * "generic.AboPreisAuskunftProzess", which differs from the top-level PREISAUSKUNFT. Outside
     * this interface, an unqualified PREISAUSKUNFT resolves to the top-level value.
     */
    interface Abo{
        String PREISAUSKUNFT   = "generic.AboPreisAuskunftProzess";
        String NEW_CONTRACT = "abo.NewAboContractProcess";
        String FETCH_ORG_FEATURES = "web.FetchOrganisationFeaturesProcess";
        String CANCEL_CONTRACT = "abo.CancelAboContractProcess";
        String TRANSFER_CONTRACT = "abo.TransferAboContractProcess";
        String STATUS_CONTRACT = "abo.GetAboContractStatusProcess";
        String LOAD_ABO_TICKET = "abo.LoadSubscriptionTicketProcess";
        String FETCH_TEXTS = "web.FetchSubscriptionTextsProcess";
        /**
         * FETCH_PAYMENT_METHODS also occurs in CiBo and Flex with different values, so it must
         * always be qualified by its group.
         */
        String FETCH_PAYMENT_METHODS = "abo.FetchAboPaymentMethodsProcess";
    }

    /**
     * This group holds only one identifier.
     */
    interface CiBo{
        String FETCH_PAYMENT_METHODS = "cibo.FetchCiboPaymentMethodsProcess";
    }

    /**
     * Every value in this group uses the "flexticket." prefix.
     */
    interface Flex{
        String PURCHASE_SUBSCRIPTION = "flexticket.PurchaseFlexTicketSubscriptionProcess";
        String GET_FLEX_SUBSCRIPTION_STATUS = "flexticket.GetFlexTicketSubscriptionStatusProcess";
        String CANCEL_SUBSCRIPTION = "flexticket.CancelFlexTicketSubscriptionProcess";
        String PURCHASE_REDUCED_TICKET = "flexticket.PurchaseReducedFlexTicketProcess";
        String FETCH_PAYMENT_METHODS = "flexticket.FetchFlexTicketSubscriptionPaymentMethodsProcess";
    }

    /**
     * Values in this group mix the "generic.", "web." and "logpay." prefixes. Several of them,
     * such as ADD_PAYMENT_METHOD and FETCH_PAYMENTS, name "Unified" processes even though their
     * constant names do not.
     */
    interface Logpay {
        String GET_CONTROL_QUESTION = "generic.FetchControlQuestionProcess";
        String NEW_REGISTER = "web.NewRegisterProcess";
        String CHECK_CUSTOMER_REG = "web.CheckCustomerRegisteredProcess";
        String CHECK_USER_COMPLETED = "web.CheckUserCompletedProcess";
        String CONFIRM_USER = "generic.ConfirmCustomerProcess";
        String SET_CUSTOMER = "web.SetCustomerProcess";
        String ADD_PAYMENT_METHOD = "web.AddPaymentMethodUnifiedProcess";
        String SET_FAVORIT = "logpay.SelectFavoritePaymentMethodProcess";
        String DELETE_PAYMENT_METHOD = "web.DeletePaymentMethodUnifiedProcess";
        String CANCEL_USER = "logpay.CancelCustomerProcess";
        String FETCH_USER_DIRECT_PM = "web.FetchUserDirectPaymentProcess";
        String FETCH_ORG_DIRECT_PM = "web.FetchOrgDirectPaymentProcess";
        String FETCH_LOGPAY_ENABLED = "web.FetchLogpayEnabledProcess";
        String FETCH_PAYMENTS = "web.FetchPaymentMethodsUnifiedProcess";
        String FETCH_MERCHANT_ID = "logpay.FetchMerchantIdProcess";
        String CHECKOUT_CCD = "logpay.CheckoutLogpayDirectPaymentProcess";
        String CHECKOUT = "logpay.CheckoutCustomerMethodProcess";
        String PSP_DATA_CONFIRM = "logpay.LogpayPspDataConfirmProcess";
        String PURCHASE = "logpay.LogpayTicketPurchaseProcess";
    }
    /**
     * Every value in this group uses the "coupon." prefix.
     */
    interface Coupon {
        String VERIFY = "coupon.VerifyCouponCodeProcess";
        String GET_BALANCE = "coupon.GetUserCouponBalanceProcess";
        String LIST = "coupon.PurchasedCouponsListProcess";
        String CASHIN = "coupon.CashInCouponProcess";
        String PURCHASE = "coupon.PurchaseCouponProcess";
    }

    /**
     * Every value in this group uses the "paypal." prefix.
     */
    interface Paypal {
        String GET_TOKEN = "paypal.GenerateClientTokenProcess";
        String PURCHASE = "paypal.PaypalTicketPurchaseProcess";
    }
}
