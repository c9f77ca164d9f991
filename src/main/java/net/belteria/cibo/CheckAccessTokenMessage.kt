/*
 * Supplies fixed text naming the access-token check call when invoked.
 */
package net.belteria.cibo

internal object CheckAccessTokenMessage : Function0<Any> {
    override fun invoke() = "checkAccessToken()"
}
