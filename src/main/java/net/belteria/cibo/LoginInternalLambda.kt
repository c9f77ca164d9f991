package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * Only the label is returned; no token or expiry value is captured.
 */
internal object  LoginInternalLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "loginInternal(accessToken:,expiresIn:)"
  }

}
