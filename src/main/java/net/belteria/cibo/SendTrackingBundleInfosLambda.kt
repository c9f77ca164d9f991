/*
 * Returns a sendTrackingBundleRequest label with the infos and accessToken parameter names but not
 * their values.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  SendTrackingBundleInfosLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "sendTrackingBundleRequest(infos:,accessToken:)"
  }

}
