package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * The label is constant; neither payload nor token is captured here.
 */
internal object  SendCheckInRequestLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "sendCheckInRequest(payload:,accessToken:)"
  }

}
