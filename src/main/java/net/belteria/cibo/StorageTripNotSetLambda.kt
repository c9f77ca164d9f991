/*
 * Returns the constant message that storage.currentTrip is not set, on every call.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  StorageTripNotSetLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "storage.currentTrip is not set!"
  }

}
