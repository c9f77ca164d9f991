/*
 * Returns the fixed label stopTracking() whenever it is invoked.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  StopTrackingLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "stopTracking()"
  }

}
