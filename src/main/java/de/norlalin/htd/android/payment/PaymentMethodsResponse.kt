/*
 * Parses a payment-methods XML response into a list of UserPaymentMethod entries and an optional
 * notification text. It then answers limit checks against that list. Parsing runs once, from the
 * constructor. It steps into a fetchPaymentMethodsUnifiedResponse child if one exists; otherwise
 * it reads the given node's children directly. Limits are checked by counting the stored methods
 * of a type against the companion constants.
 */
package de.norlalin.htd.android.payment

import de.norlalin.htd.android.lib.util.IXMLSerializer
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.XMLSerializer
import org.w3c.dom.Node

class PaymentMethodsResponse(node: Node) : IXMLSerializer {
    companion object {
        /**
         * Maximum number of stored methods per type. Reaching the value already counts as out of
         * limit.
         */
        const val LIMIT_PAYPAL = 1
        const val LIMIT_PAYPAL_EXPRESS = 1
        const val LIMIT_CREDIT_CARD = 5
        const val LIMIT_DIRECT_DEBIT = 5
        const val LIMIT_PREPAID = 1
    }

    var notification: String? = null
    var paymentMethods = ArrayList<UserPaymentMethod>()

    init {
        createFromNode(node)
    }

    /**
     * Matches the type string exactly and gives 0 when none are stored.
     */
    fun countPaymentMethodsByType(type: String): Int {
        return paymentMethods.count {
            it.type == type
        }
    }

    /**
     * Adds to the existing list and overwrites notification, so a second call would append the
     * same methods again.
     */
    override fun createFromNode(node: Node?) {
        var rootNode = node
        var childNode = rootNode!!.childNodes

        for (i in 0 until childNode.length) {
            val element = childNode.item(i)

            // Only the first wrapper with this name is used.
            if (element.nodeName == "fetchPaymentMethodsUnifiedResponse") {
                rootNode = element
                childNode = rootNode.childNodes
                break
            }
        }

        for (i in 0 until childNode.length) {
            val element = childNode.item(i)

            if (element.nodeType != Node.ELEMENT_NODE.toShort()) {
                continue
            }

            if (element.nodeName == "paymentMethod") {
                val method = UserPaymentMethod(element)

                // Methods with an unknown system or type are skipped without notice, so all counts
                // and filters below see only recognised methods.
                if (!PaymentSystem.isKnown(method.paymentSystem) || !PaymentType.isKnown(method.type)) {
                    continue
                }

                paymentMethods.add(method)
            } else if (element.nodeName == "notification") {
                notification = XMLSerializer.getValueFromElementNode(element)
            }
        }
    }

    fun getLogpayPaymentMethods(): ArrayList<UserPaymentMethod> {
        // filter builds a new list, so the stored list is not changed.
        val paymentMethodList = paymentMethods
        return ArrayList(paymentMethodList.filter { pm-> pm.paymentSystem == PaymentSystem.LOGPAY })
    }

    fun getPaymentMethodsExceptCoupon(): ArrayList<UserPaymentMethod> {
        val paymentMethodList = paymentMethods
        return ArrayList(paymentMethodList.filter { pm-> pm.paymentSystem != PaymentSystem.COUPON })
    }

    /**
     * True only when credit card, direct debit and prepay are all full and, if PayPal is enabled
     * in the feature config, both PayPal types are full too. Example: with PayPal off, 5 credit
     * cards, 5 direct debits and 1 prepay give true.
     */
    fun isOutOfLimitForAll(): Boolean {
        return isOutOfLimitForType(PaymentType.CREDIT_CARD)
                && isOutOfLimitForType(PaymentType.DIRECT_DEBIT)
                && isOutOfLimitForType(PaymentType.PREPAY)
                && (!ProcessDataHandler.getFeatureConfig().isPayPalEnabled
                        || (isOutOfLimitForType(PaymentType.PAYPAL_EXPRESS)
                        && isOutOfLimitForType(PaymentType.PAYPAL)))
    }

    /**
     * Example: one stored PAYPAL method gives 1 >= 1, so the result is true.
     */
    fun isOutOfLimitForType(type: String): Boolean {
        when (type) {
            PaymentType.PAYPAL -> return countPaymentMethodsByType(type) >= LIMIT_PAYPAL
            PaymentType.PAYPAL_EXPRESS -> return countPaymentMethodsByType(type) >= LIMIT_PAYPAL_EXPRESS
            PaymentType.DIRECT_DEBIT -> return countPaymentMethodsByType(type) >= LIMIT_DIRECT_DEBIT
            PaymentType.CREDIT_CARD -> return countPaymentMethodsByType(type) >= LIMIT_CREDIT_CARD
            PaymentType.PREPAY -> return countPaymentMethodsByType(type) >= LIMIT_PREPAID
        }
        // Types with no case above, such as COUPON or GPAY, are never out of limit.
        return false
    }

    /**
     * Required by [IXMLSerializer]; always returns an empty string.
     */
    override fun getAsXML(pretty: Boolean): String {
        return ""
    }
}
