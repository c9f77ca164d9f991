/*
 * Returns a sendTrackingBundleRequest label naming infos and isCheckOut and captures no values.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  SendTrackingBundleRequestLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "sendTrackingBundleRequest(infos:, isCheckOut:)"
  }

}
