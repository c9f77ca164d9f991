/*
 * Returns a fixed sendCheckInRequest label that names payload and accessToken but not their
 * values.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  SendCheckInRequestLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "sendCheckInRequest(payload:,accessToken:)"
  }

}
