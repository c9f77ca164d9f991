/*
 * Builds a label from the captured notification and action codes on each call, so codes 3 and 7
 * give handleNotificationAction(3, 7).
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal class HandleNotificationActionLambda(
  val notificationCode: Int,
  val actionCode: Int
): Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "handleNotificationAction(${notificationCode}, ${actionCode})"
  }

}
