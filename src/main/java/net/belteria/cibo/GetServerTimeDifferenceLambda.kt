/*
 * Returns the fixed label getServerTimeDifference(callback:) on each call and captures no values.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  GetServerTimeDifferenceLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "getServerTimeDifference(callback:)"
  }

}
