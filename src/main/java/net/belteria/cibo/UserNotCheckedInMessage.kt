/*
 * Supplies fixed text saying the user is not checked in, when invoked.
 */
package net.belteria.cibo

internal object UserNotCheckedInMessage : Function0<Any> {
    override fun invoke() = "User is not checked in."
}
