/*
 * Supplies fixed text saying the user is not logged in, when invoked.
 */
package net.belteria.cibo

internal object UserNotLoggedInMessage : Function0<Any> {
    override fun invoke() = "user is not logged in"
}
