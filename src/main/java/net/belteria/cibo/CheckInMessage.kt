package net.belteria.cibo

/**
 * The text uses CheckInData's toString and is evaluated only when invoked.
 */
private class CheckInMessage(val withData: CheckInData) : Function0<Any> {
    override fun invoke() = "checkIn($withData)"
}
