/*
 * Builds text from the rule result's notification and the stop, reading both at each invoke rather
 * than at construction.
 */
package net.belteria.cibo

import net.belteria.cibo.supervisor.rules.Rule
import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal class SupervisorNotificationLambda(val result: Rule.Result, val stop: Stop): Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "Received notification: ${result.notification}. stop = ${stop}"
  }

}
