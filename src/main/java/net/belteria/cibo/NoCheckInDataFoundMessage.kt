package net.belteria.cibo

/**
 * Fixed text with no state, so a single shared object suffices here.
 */
private object NoCheckInDataFoundMessage : Function0<Any> {
    override fun invoke() = "No CheckInData found"
}
