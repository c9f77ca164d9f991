package net.belteria.cibo

import net.belteria.cibo.supervisor.rules.Rule
import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

internal class SupervisorNotificationLambda(val result: Rule.Result, val stop: Stop): ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    // result.notification and stop are rendered on each invoke, not at construction.
    return "Received notification: ${result.notification}. stop = ${stop}"
  }

}
