/*
 * Calls onDidLogout on whichever delegate this callback is invoked with.
 */
package net.belteria.cibo

internal object DeleteAccessTokenCallback : (Controller.Delegate) -> Unit {
    override fun invoke(delegate: Controller.Delegate) {
        return delegate.onDidLogout()
    }
}
