package net.belteria.cibo

/**
 * Fixed text with no state, so a single shared object suffices.
 */
private object UserNotLoggedInMessage : Function0<Any> {
    override fun invoke() = "user is not logged in"
}
