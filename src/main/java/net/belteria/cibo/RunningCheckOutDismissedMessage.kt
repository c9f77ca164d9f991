/*
 * Supplies fixed text that a running check-out caused a new request's dismissal.
 */
package net.belteria.cibo

internal object RunningCheckOutDismissedMessage : Function0<Any> {
    override fun invoke() =
            "Detected running checkOut request. Dismissing new checkOut request."
}
