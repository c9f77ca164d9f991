/*
 * Supplies fixed text that a running check-in caused a new request's dismissal.
 */
package net.belteria.cibo

internal object RunningCheckInDismissedMessage : Function0<Any> {
    override fun invoke() = "Detected running checkIn request. Dismissing new checkIn request."
}
