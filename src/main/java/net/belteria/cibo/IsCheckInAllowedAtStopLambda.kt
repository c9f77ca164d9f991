/*
 * Puts the captured stop's toString text into an isCheckInAllowedAtStop label, which shows null
 * when no stop was given.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal class IsCheckInAllowedAtStopLambda(val stop: Stop?): Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "isCheckInAllowedAtStop(${stop})"
  }

}
