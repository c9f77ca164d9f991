package net.belteria.cibo

import net.belteria.common.util.endBackgroundTask
import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function1 as OneArgFunction

/**
 * e is ignored, so the task ends whether e is null or not.
 */
internal class EndBackgroundTaskCall(val bgTaskId: Long): ArityLambda<Unit>(1),
    OneArgFunction<Throwable?, Unit> {
  override operator fun invoke(e: Throwable?) {

    endBackgroundTask(bgTaskId.toULong())
  }

}
