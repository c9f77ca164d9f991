package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * Both codes appear in constructor order, printed as plain decimal Ints.
 */
internal class HandleNotificationActionLambda(
  val notificationCode: Int,
  val actionCode: Int
): ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "handleNotificationAction(${notificationCode}, ${actionCode})"
  }

}
