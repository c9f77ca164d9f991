/*
 * Models one stored payment method of a user, filled from an XML DOM node. The Node constructor
 * calls createFromNode, which copies child element values into the fields. Several getters then
 * derive values from those fields: type from paymentSystem, and description, icon and label
 * resources from type. createEmptyPM builds a minimal "paymentMethod" element that can be passed
 * straight to that constructor. Balance checks parse the string fields on every call.
 */
package de.norlalin.htd.android.payment

import android.text.TextUtils
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.util.IXMLSerializer
import de.norlalin.htd.android.lib.util.XMLSerializer
import de.norlalin.htd.android.payment.logpay.model.CreditCard
import de.norlalin.htd.android.payment.logpay.model.DebitCard
import de.norlalin.htd.android.payment.logpay.model.PostPPDetails
import java.io.ByteArrayInputStream
import java.io.Serializable
import java.math.BigDecimal
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.random.Random
import org.w3c.dom.Node

class UserPaymentMethod : IXMLSerializer, Serializable {
    /**
     * True when the balance is at least the given value; compareTo ignores scale, so a balance of
     * "5,00" against 5 gives 0 and returns true.
     */
    fun isValueEnough(valueToCompare: BigDecimal): Boolean {
        return decimalBalance.compareTo(valueToCompare) >= 0
    }

    /**
     * Set only by createFromNode; reading it when the node had no "id" element throws
     * UninitializedPropertyAccessException, and the same holds for orgId and paypalEmail.
     */
    lateinit var id: String
    var fetchOrder: Int = 0
    var favorite: Boolean = false
    lateinit var orgId: String
    var isDefault: Boolean = false
    lateinit var paypalEmail: String
    var disabled: Boolean = false
    var hidden: Boolean = false
    var creditCard: CreditCard? = null
    var debitCard: DebitCard? = null
    var postPPDetails: PostPPDetails? = null
    var billingAgreement: Boolean = false
    /**
     * Decides how the type getter resolves, so it matters even when a "type" element was parsed.
     */
    var paymentSystem: String = ""

    /**
     * Gibt den Zahlungsmittel-Typ in Differenzierung des PayPal-Typs zurueck
     */
    var type: String = ""
        get() {
            // The stored field is returned only for "LOGPAY"; other systems map to fixed codes,
            // and an unmatched system gives "UNKNOWN". For example, "PAYPAL" with billingAgreement
            // false yields "PAYPALPEXPRESS".
            var rc = "UNKNOWN"
            when (paymentSystem) {
                "LOGPAY" -> rc = field
                "PAYPAL" -> rc = if (billingAgreement) "PAYPAL" else "PAYPALPEXPRESS"
                "GOOGLE_PAY" -> rc = "GPAY"
                "MONHEIM_PASS" -> rc = "MHP"
                "COUPON" -> rc = "COUPON"
            }
            return rc
        }
    var logpayId: String = ""
    var accountBalanceValue: String = ""
    /**
     * Defaults to "0" so decimalBalance parses even when the node had no "balance" element.
     */
    var balance: String = "0"
    var currency: String = "EUR"


    val isBalancePositive: Boolean
        get() {
            try {
                // Strips the euro sign before parsing: "12.50€" gives 12.5 and true, while
                // "12,50€" fails to parse and ends up false.
                if (!TextUtils.isEmpty(accountBalanceValue) && accountBalanceValue.replace("€", "")
                        .toFloat() > 0
                ) {
                    return true
                }
            } catch (e: Exception) {
            }
            return false
        }

    val decimalBalance: BigDecimal
        /**
         * Gibt den Saldo des Zahlungsmittels als BigDecimal
         */
        get() {
            // A comma decimal separator becomes a dot, so "3,50" becomes 3.50; any other
            // non-numeric text throws NumberFormatException out of this getter.
            val balStr = balance.replace(",", ".")
            return BigDecimal(balStr)
        }


    /**
     * Serialization back to XML returns an empty string for either flag.
     */
    override fun getAsXML(flag: Boolean): String = ""


    /**
     * Only constructor, so every instance is built from a DOM node.
     */
    constructor(n: Node) {
        createFromNode(n)
    }


    val description: String?
        get() {
            // Dispatches on the derived type, so PayPal without a billing agreement
            // ("PAYPALPEXPRESS") falls to the empty string. A coupon with balance "10,00" in EUR
            // reads "| 10,00 EUR".
            when (type) {
                "PAYPAL" -> return paypalEmail
                "POSTCC" -> return if (creditCard != null) creditCard!!.shortDescription else null
                "POSTDD" -> return if (debitCard != null) debitCard!!.shortDescription else null
                "POSTPP" -> return if (postPPDetails != null) postPPDetails!!.userId else null
                "COUPON" -> return "| $balance $currency"
                else -> return ""
            }
        }

    /**
     * Liefert die ResourceId des Icons für das Zahlunsmittel
     */
    val iconResId: Int
        get() {
            // 0 is returned when no icon matches; POSTCC takes the icon from the card and gets 0
            // without one.
            var res = 0
            when (type) {
                "PAYPAL", "PAYPALPEXPRESS", "POSTPP" -> res = R.drawable.ic_paypal_logo
                "POSTCC" -> res = if (creditCard != null) creditCard!!.iconResId else 0
                "POSTDD" -> res = R.drawable.ic_creditcard
                "PREPAY" -> res = R.drawable.prepaid
                "MHP" -> res = R.drawable.ic_monheim_pass
                "GPAY" -> res = R.drawable.ic_google_pay
                "COUPON" -> res = R.drawable.ic_coupons
            }
            return res
        }


    /**
     * Liefert die Resourcen ID des Anzeigenamens des Zahlungsmittels zurueck
     */
    val typeDisplayName: Int
        get() {
            // Stays 0 for types without a label, such as "UNKNOWN".
            var res = 0
            when (type) {
                "PAYPAL", "POSTPP" -> res = R.string.lbl_paypal
                "PREPAY" -> res = R.string.lbl_bez_prepaid
                "POSTDD" -> res = R.string.lbl_bez_lev
                "MHP" -> res = R.string.lbl_mhp
                "GPAY" -> res = R.string.lbl_google_pay
                "COUPON" -> res = R.string.lbl_coupon_credit
                "PAYPALPEXPRESS" -> res = R.string.lbl_paypal
                "POSTCC" -> res = R.string.lbl_bez_kk
            }
            return res
        }

    override fun createFromNode(root: Node) {
        // A response may wrap the fields in a "paymentMethod" child; if none exists, the root's
        // own children are read.
        var children = root.childNodes
        // Sofern ein "paymentMethod"-Child existiert -> dieses eine Ebene tiefer nehmen
        val cCount = children.length
        for (i in 0 until cCount) {
            val currC = children.item(i)
            if (currC.nodeName == "paymentMethod") {
                children = currC.childNodes
                break
            }
        }

        val count = children.length
        for (i in 0 until count) {
            val part = children.item(i)
            // Skips text and whitespace nodes between elements.
            if (part.nodeType == Node.ELEMENT_NODE) {
                // Unknown tags are ignored and a repeated tag overwrites the earlier value. toInt
                // throws on a non-numeric fetchOrder, and toBoolean is true only for "true" in any
                // case.
                when (part.nodeName) {
                    "id" -> id = XMLSerializer.getValueFromElementNode(part)
                    "orgId" -> orgId = XMLSerializer.getValueFromElementNode(part)
                    "fetchOrder" -> fetchOrder =
                        XMLSerializer.getValueFromElementNode(part).toInt()
                    "isDefault" -> isDefault = XMLSerializer.getValueFromElementNode(part).toBoolean()
                    "paypalEmail" -> paypalEmail = XMLSerializer.getValueFromElementNode(part)

                    "creditCard" -> creditCard = CreditCard(part)
                    "bankDetails" -> debitCard = DebitCard(part)
                    "postPP" -> postPPDetails = PostPPDetails(part)
                    "billingAgreement" -> billingAgreement =
                        XMLSerializer.getValueFromElementNode(part).toBoolean()

                    "paymentSystem" -> paymentSystem = XMLSerializer.getValueFromElementNode(part)
                    "type" -> type = XMLSerializer.getValueFromElementNode(part)
                    "logpayId" -> logpayId = XMLSerializer.getValueFromElementNode(part)
                    "accountBalanceValue" -> accountBalanceValue = XMLSerializer.getValueFromElementNode(part)
                    "balance" -> balance = XMLSerializer.getValueFromElementNode(part)
                    "currency" -> currency = XMLSerializer.getValueFromElementNode(part)
                    "favorite" -> favorite = XMLSerializer.getValueFromElementNode(part).toBoolean()
                }
            }
        }
    }

    override fun equals(obj: Any?): Boolean {
        // Two methods are equal when their ids match.
        return id == (obj as UserPaymentMethod).id
    }

    companion object {
        /**
         * Erstellt einen Element-Node "paymentMethod" mit zufaelliger id und dem Zahlungssystem
         */
        fun createEmptyPM(paymentSystem: String): Node {
            // The returned root is "paymentMethod" itself, so createFromNode finds no such child
            // and reads the id, a random value from 0 to 9999, and paymentSystem directly.
            val documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            val doc = documentBuilder.parse(
                ByteArrayInputStream(
                    ("<paymentMethod>"
                            + "<id>" + Random.nextInt(0, 10000) + "</id>"
                            + "<paymentSystem>" + paymentSystem + "</paymentSystem>"
                            + "</paymentMethod>").toByteArray(Charsets.UTF_8)
                )
            )
            return doc.documentElement
        }
    }
}
