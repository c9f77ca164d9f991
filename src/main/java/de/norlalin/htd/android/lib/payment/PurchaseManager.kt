/*
 * Builds XML request bodies for coupon and ticket purchases and sends each one to the server
 * through DownloadProcess.getDataFromServer. Each purchase function first builds a purchase node,
 * from buildCouponXml, buildTicketXml, buildSmTicketXml or inline XML. It then appends a
 * paymentMethod node from buildPaymentMethodXml, chosen by a PaymentType, and submits the
 * concatenation with a process name, a PIN and the caller's listener. Results arrive only through
 * that listener; nothing is returned. Some entry points read shared state from CurrentData,
 * ObjServer and CredentialsUtils instead of taking it as parameters.
 */
package de.norlalin.htd.android.lib.payment

import com.google.android.gms.wallet.PaymentData

import de.norlalin.htd.android.lib.ObjServer
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.CurrentData
import de.norlalin.htd.android.payment.UserPaymentMethod
import de.norlalin.htd.android.payment.paypal.PayPalData

object PurchaseManager {

    /**
     * The organisation id comes from CurrentData.getKvpId() at call time. Both values go in
     * through string templates, so a null amount is written as the text "null".
     */
    fun buildCouponXml(amount: String?): String =
        CurrentData.getKvpId().let { kvpId ->
            "<purchase><coupon><selectedOrganisationId>$kvpId</selectedOrganisationId><amount>$amount</amount></coupon></purchase>"
        }

    /**
     * The type picks the child node inside paymentMethod; UNKNOWN matches no branch, so the result
     * is just "<paymentMethod></paymentMethod>". Absent paymentMethod fields are written as "null"
     * by the templates. The meaning of systemParams depends on the type: raw XML for PayPal,
     * Google Pay JSON for GPay, and ignored otherwise.
     */
    fun buildPaymentMethodXml(type: PaymentType, paymentMethod: UserPaymentMethod?, systemParams: String? = ""): String =
        "<paymentMethod>" +
                when (type) {
                    PaymentType.COUPON -> "<coupon><selectedOrganisationId>" + CurrentData.getKvpId() + "</selectedOrganisationId></coupon>"
                    // The plain and _AND_COUPON variants share a node and differ only in
                    // useCoupon; for example, LOGPAY_AND_COUPON writes
                    // "<useCoupon>true</useCoupon>".
                    PaymentType.LOGPAY, PaymentType.LOGPAY_AND_COUPON -> "<logpay>" +
                        "<logpayPaymethodId>${paymentMethod?.logpayId}</logpayPaymethodId>" +
                        "<logpayPaymentType>${paymentMethod?.type}</logpayPaymentType>" +
                        "<id>${paymentMethod?.id}</id>" +
                        "<useCoupon>${type == PaymentType.LOGPAY_AND_COUPON}</useCoupon>" +
                        "</logpay>"
                    // systemParams is spliced in unwrapped, so callers pass ready-made child
                    // elements such as the nonce/device_data pair; a null becomes an empty string
                    // here.
                    PaymentType.PAYPAL, PaymentType.PAYPAL_AND_COUPON -> "<paypal>" +
                        "<id>${paymentMethod?.id}</id>" +
                        (systemParams ?: "") +
                        "<useCoupon>${type == PaymentType.PAYPAL_AND_COUPON}</useCoupon>" +
                        "</paypal>"
                    PaymentType.MONHEIM_PASS -> "<monheim_pass><id>${paymentMethod?.id}</id></monheim_pass>"
                    // Unlike the PayPal branch, systemParams has no null fallback here, so a null
                    // value is written as "null" inside payment_data.
                    PaymentType.GPAY, PaymentType.GPAY_AND_COUPON -> "<google_pay>" +
                        "<payment_data>${systemParams}</payment_data>" +
                        "<useCoupon>${type == PaymentType.GPAY_AND_COUPON}</useCoupon>" +
                        "</google_pay>"
                    else -> ""
                } + "</paymentMethod>"

    /**
     * Passes no UserPaymentMethod because the Google Pay branch reads only systemParams, which
     * carries the PaymentData JSON.
     */
    fun couponPurchaseViaGPay(listener: DownloadThreadListener, payData: PaymentData, amount: String) {
        val paymentMethodXml: String = buildPaymentMethodXml(
            PaymentType.GPAY,
            /*paymentMethod*/null,
            payData.toJson()
        )

        // The body is the coupon purchase node followed by the paymentMethod node, as siblings
        // rather than nested.
        val body = buildCouponXml(amount) + paymentMethodXml

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("generic.PurchaseProcess")
                .body(body)
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        )
    }

    /**
     * Always uses LOGPAY without the coupon flag, so useCoupon is false.
     */
    fun couponPurchaseViaLogpay(listener: DownloadThreadListener, paymentMethod: UserPaymentMethod, amount: String) {
        val paymentMethodXml: String = buildPaymentMethodXml(PaymentType.LOGPAY, paymentMethod)
        val body = buildCouponXml(amount) + paymentMethodXml

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("generic.PurchaseProcess")
                .body(body)
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        )
    }

    /**
     * nonce and deviceData default to null and are then sent as empty elements. amount comes last,
     * so callers using the defaults must name it.
     */
    fun couponPurchaseViaPayPal(
        listener: DownloadThreadListener,
        paymentMethod: UserPaymentMethod,
        nonce: String? = null,
        deviceData: String? = null,
        amount: String
    ) {
        // A null nonce or deviceData is replaced with "", giving for example
        // "<nonce></nonce><device_data>abc</device_data>".
        val payPalXml = String.format("<nonce>%1\$s</nonce><device_data>%2\$s</device_data>", nonce ?: "", deviceData ?: "")
        val paymentMethodXml: String = buildPaymentMethodXml(PaymentType.PAYPAL, paymentMethod, payPalXml)
        val body = buildCouponXml(amount) + paymentMethodXml

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("generic.PurchaseProcess")
                .body(body)
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        )
    }

    /**
     * Selects the branch of buildPaymentMethodXml. UNKNOWN is the fallback for unrecognised
     * paymentSystem strings and produces an empty paymentMethod node.
     */
    enum class PaymentType {
        LOGPAY, PAYPAL, COUPON, LOGPAY_AND_COUPON, PAYPAL_AND_COUPON, MONHEIM_PASS, UNKNOWN, GPAY, GPAY_AND_COUPON
    }

    /**
     * Wraps the ticket's own toSend().body in fbe with a fixed handyTicketPortal output portal.
     * fhgCode is only used for WSW_ABO tickets.
     */
    fun buildTicketXml(ticket: ObjTicket, ticketConfiguration: String? = "", fhgCode: String? = ""): String =
        StringBuilder().apply {
            append("<purchase>")
            append("<ticket>")
            // ticketConfiguration is inserted raw before fbe; with the default it adds nothing.
            append(ticketConfiguration)
            append("<fbe>")
            append("<ausgabePortal>").append("<handyTicketPortal />").append("</ausgabePortal>")
            append(ticket.toSend().body)
            append("</fbe>")
            // For WSW_ABO the fhgCode and wswAbo flag go after fbe but still inside ticket; other
            // ticket types never carry them.
            if (ticket.ticketType == ObjTicket.Type.WSW_ABO) {
                appendFhgCodeAndWswAbo(this, fhgCode)
            }
            append("</ticket>")
            append("</purchase>")
        }.toString()

    /**
     * Builds a fixed single-user flex ticket body rather than using buildTicketXml. networkCode
     * becomes the fhgCode attribute of the one user entry.
     */
    fun flexTicketPurchase(
        listener: DownloadThreadListener,
        selectedPaymentMethod: UserPaymentMethod,
        networkCode: Int,
        paypalData: PayPalData? = null
    ) {
        // Uses the body of a freshly constructed ObjTicket, not a caller-supplied ticket, followed
        // by fixed ts, users, area and time values.
        val xmlTicket = ("<purchase><ticket><fbe><ausgabePortal>"
                + "<handyTicketPortal />"
                + "</ausgabePortal>"
                + ObjTicket().toSend().body
                + "<ts>70</ts>"
                + "<users>"
                + "<u t=\"0\" fhgCode=\"" + networkCode + "\">1</u>"
                + "</users>"
                + "<area>-1</area>"
                + "<time>-2</time>"
                + "</fbe>"
                + "</ticket>"
                + "</purchase>")

        // Only LOGPAY and PAYPAL are mapped, with no coupon variants; any other paymentSystem, for
        // example "COUPON", becomes UNKNOWN and yields an empty paymentMethod node.
        val paymenttype = when (selectedPaymentMethod.paymentSystem) {
            "LOGPAY" -> PaymentType.LOGPAY
            "PAYPAL" -> PaymentType.PAYPAL
            else -> PaymentType.UNKNOWN
        }

        // PayPal data, when present, is spliced in as the PayPal node's system parameters; for
        // LOGPAY it has no effect.
        val paymentNode = buildPaymentMethodXml(paymenttype, selectedPaymentMethod, paypalData?.asString())

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("flexticket.PurchaseFlexTicketSubscriptionProcess")
                .body(xmlTicket + paymentNode)
                .pin(CredentialsUtils.getPinOrScode())
                .build()
        )
    }

    /**
     * Writes fhgCode and a fixed wswAbo=true flag into the caller's builder in place; a null
     * fhgCode is appended as "null" by StringBuilder.
     */
    fun appendFhgCodeAndWswAbo(appender: java.lang.StringBuilder, fhgCode: String?) {
        appender.append("<fhgCode>")
        appender.append(fhgCode)
        appender.append("</fhgCode>")
        appender.append("<wswAbo>").append("true").append("</wswAbo>")
    }

    /**
     * Uses the caller's pin directly, with no fallback to stored credentials, and always pays
     * through LogPay without the coupon flag.
     */
    fun smTicketsPurchase(
        listener: DownloadThreadListener,
        selectedPaymentMethod: UserPaymentMethod,
        ticketsData: String,
        pin: String,
        passengersData: String = ""
    ) {
        // Angle brackets are escaped so ticketsData travels as text inside ticket; for example,
        // "<a>" becomes "&lt;a&gt;". Ampersands are escaped as well, and passengersData is inserted
        // unchanged.
        val ticketNode = buildSmTicketXml(ticketsData.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"), passengersData)
        // The payment node follows the whole orgId+purchase body from buildSmTicketXml.
        val paymentNode = buildPaymentMethodXml(PaymentType.LOGPAY, selectedPaymentMethod)

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("generic.SachsenPurchaseProcess")
                .body(ticketNode + paymentNode)
                .pin(pin)
                .build()
        )
    }

    /**
     * The general entry point: it maps paymentSystem and couponUsed to a PaymentType, then chooses
     * the process by ticket type and the PIN by fallback.
     */
    fun ticketPurchase(
        listener: DownloadThreadListener,
        ticket: ObjTicket,
        priceAuskunft: PreisAuskunft,
        selectedPaymentMethod: UserPaymentMethod,
        pin: String?,
        couponUsed: Boolean = false,
        paypalData: PayPalData? = null
    ) {
        // couponUsed only affects LOGPAY and PAYPAL. For example, "LOGPAY" with couponUsed=true
        // gives LOGPAY_AND_COUPON, while "MONHEIM_PASS" ignores the flag.
        val paymenttype =
            when (selectedPaymentMethod.paymentSystem) {
                "LOGPAY" -> if (couponUsed) PaymentType.LOGPAY_AND_COUPON else PaymentType.LOGPAY
                "PAYPAL" -> if (couponUsed) PaymentType.PAYPAL_AND_COUPON else PaymentType.PAYPAL
                "MONHEIM_PASS" -> PaymentType.MONHEIM_PASS
                "COUPON" -> PaymentType.COUPON
                else -> PaymentType.UNKNOWN
            }

        // The price information supplies the fhgCode; buildTicketXml only writes it for WSW_ABO
        // tickets.
        val fhgcode: String = priceAuskunft.fhgCode
        val xmlTicket = buildTicketXml(ticket, fhgCode = fhgcode)
        val xmlPaymentMethod = buildPaymentMethodXml(paymenttype, selectedPaymentMethod, paypalData?.asString())

        // FLEX tickets go to the reduced flex ticket process, and every other type goes to the
        // generic purchase process.
        val processName = if (ticket.ticketType != ObjTicket.Type.FLEX) "generic.PurchaseProcess" else "flexticket.PurchaseReducedFlexTicketProcess"

        // A null or empty pin falls back to CredentialsUtils.getPinOrScode(); otherwise the given
        // pin is sent.
        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName(processName)
                .body(xmlTicket + xmlPaymentMethod)
                .pin(if (pin.isNullOrEmpty()) CredentialsUtils.getPinOrScode() else pin)
                .build()
        )
    }

    /**
     * Pays only with the coupon; the COUPON branch reads the organisation id from CurrentData and
     * ignores the null payment method.
     */
    fun ticketPurchaseViaCoupon(listener: DownloadThreadListener, ticket: ObjTicket, priceAuskunft: PreisAuskunft, pin: String) {
        val fhgcode: String = priceAuskunft.fhgCode
        val xmlTicket = buildTicketXml(ticket, fhgCode = fhgcode)
        val xmlPaymentMethod = buildPaymentMethodXml(PaymentType.COUPON, null)
        val processName = if (ticket.ticketType != ObjTicket.Type.FLEX) "generic.PurchaseProcess" else "flexticket.PurchaseReducedFlexTicketProcess"

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName(processName)
                .body(xmlTicket + xmlPaymentMethod)
                .pin(pin)
                .build()
        )
    }

    /**
     * Takes no ticket or price parameter and reads the ticket from ObjServer.getTicket() when
     * called.
     */
    fun ticketPurchaseViaGPay(
        listener: DownloadThreadListener,
        payData: PaymentData,
        pin: String,
        couponChecked: Boolean
    ) {
        val ticket: ObjTicket = ObjServer.getTicket()
        // No fhgCode is passed, so a WSW_ABO ticket gets the default empty fhgCode element.
        val xmlTicket = buildTicketXml(ticket)

        val paymentType = if (couponChecked) PaymentType.GPAY_AND_COUPON else PaymentType.GPAY
        val xmlPaymentMethod = buildPaymentMethodXml(paymentType, null, payData.toJson())
        val processName = if (ticket.ticketType != ObjTicket.Type.FLEX) "generic.PurchaseProcess" else "flexticket.PurchaseReducedFlexTicketProcess"

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName(processName)
                .body(xmlTicket + xmlPaymentMethod)
                .pin(pin)
                .build()
        )
    }

    /**
     * Unlike ticketPurchase, the process name here is always generic.PurchaseProcess, whatever the
     * ticket type.
     */
    fun ticketPurchaseViaLogPay(
        listener: DownloadThreadListener,
        selectedPaymentMethod: UserPaymentMethod,
        ticket: ObjTicket,
        priceAuskunft: PreisAuskunft,
        pin: String,
        couponUsed: Boolean
    ) {
        val fhgcode: String = priceAuskunft.fhgCode
        val xmlTicket = buildTicketXml(ticket, fhgCode = fhgcode)
        val paymentType = if (couponUsed) PaymentType.LOGPAY_AND_COUPON else PaymentType.LOGPAY
        val xmlPaymentMethod = buildPaymentMethodXml(paymentType, selectedPaymentMethod)

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("generic.PurchaseProcess")
                .body(xmlTicket + xmlPaymentMethod)
                .pin(pin)
                .build()
        )
    }

    /**
     * Pays with the MONHEIM_PASS node, which carries only the payment method id. The ticket comes
     * from ObjServer and no fhgCode is passed.
     */
    fun ticketPurchaseViaMHP(
        listener: DownloadThreadListener,
        selectedPaymentMethod: UserPaymentMethod,
        pin: String
    ) {
        val ticket: ObjTicket = ObjServer.getTicket()
        val xmlTicket = buildTicketXml(ticket)
        val xmlPaymentMethod = buildPaymentMethodXml(PaymentType.MONHEIM_PASS, selectedPaymentMethod)

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("generic.PurchaseProcess")
                .body(xmlTicket + xmlPaymentMethod)
                .pin(pin)
                .build()
        )
    }

    /**
     * Combines ObjServer's current ticket with the fhgCode from priceAuskunft. The PayPal nonce
     * and device data are embedded as system parameters.
     */
    fun ticketPurchaseViaPayPal(
        listener: DownloadThreadListener,
        paymentMethod: UserPaymentMethod,
        nonce: String?,
        deviceData: String?,
        pin: String,
        priceAuskunft: PreisAuskunft,
        couponChecked: Boolean
    ) {
        val ticket: ObjTicket = ObjServer.getTicket()
        val fhgcode: String = priceAuskunft.fhgCode
        val xmlTicket = buildTicketXml(ticket, fhgCode = fhgcode)

        // Built the same way as in couponPurchaseViaPayPal; null inputs become empty elements.
        val paypalNode = String.format("<nonce>%1\$s</nonce><device_data>%2\$s</device_data>", nonce ?: "", deviceData ?: "")
        val paymentType =
            if (couponChecked) PaymentType.PAYPAL_AND_COUPON
            else PaymentType.PAYPAL
        val xmlPaymentMethod = buildPaymentMethodXml(paymentType, paymentMethod, paypalNode)

        DownloadProcess.getDataFromServer(
            DownloadProcessData.Builder()
                .listener(listener)
                .processName("generic.PurchaseProcess")
                .body(xmlTicket + xmlPaymentMethod)
                .pin(pin)
                .build()
        )
    }

    /**
     * orgId is placed before the purchase element, not inside it. The ticket and passengers
     * strings are inserted as given, and null values are written as "null".
     */
    fun buildSmTicketXml(ticket: String?, passengers: String?): String =
        CurrentData.getKvpId().let { kvpId ->
            "<orgId>$kvpId</orgId>" +
                    "<purchase>" +
                    "<ticket>$ticket</ticket>" +
                    "<passengers>$passengers</passengers>" +
                    "</purchase>"
        }
}
