/*
 * Describes the wrapped delegate by its toString text, computed on each invocation.
 */
package net.belteria.cibo

internal class AddDelegateDescription(val delegate: Controller.Delegate) : Function0<Any> {
    override fun invoke() = delegate.toString()
}
