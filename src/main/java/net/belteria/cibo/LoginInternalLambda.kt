/*
 * Returns a fixed loginInternal label that names its two parameters but not their values.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  LoginInternalLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "loginInternal(accessToken:,expiresIn:)"
  }

}
