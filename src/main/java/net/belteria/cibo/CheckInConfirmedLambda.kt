/*
 * Returns a fixed label naming sendCheckInConfirmed and its two parameter names, without any
 * argument values.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  CheckInConfirmedLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "sendCheckInConfirmed(tripId:,accessToken:)"
  }

}
