/*
 * Ends the captured background task when invoked and ignores the Throwable, or null, that it
 * receives.
 */
package net.belteria.cibo

import net.belteria.common.util.endBackgroundTask
import kotlin.jvm.internal.Lambda
import kotlin.Function1

internal class EndBackgroundTaskCall(val bgTaskId: Long): Lambda<Unit>(1),
    Function1<Throwable?, Unit> {
  override operator fun invoke(e: Throwable?) {

    // toULong keeps the bits, so a negative id such as -1 becomes 18446744073709551615.
    endBackgroundTask(bgTaskId.toULong())
  }

}
