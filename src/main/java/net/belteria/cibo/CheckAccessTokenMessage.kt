package net.belteria.cibo

/**
 * Holds no state, so one shared object serves every checkAccessToken call.
 */
private object CheckAccessTokenMessage : Function0<Any> {
    override fun invoke() = "checkAccessToken()"
}
