/*
 * Maps a supervisor rule result to bundle check-out info stamped with the current time.
 */
package net.belteria.cibo.util

import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.common.util.DateTime
import net.belteria.tracking.Bundle

fun Bundle.CheckOutInfo.Companion.fromResult(result: Rule.Result): Bundle.CheckOutInfo {
    val checkOutType = result.checkOutType.value
    // Cancel takes precedence over a forced check-out, and a missing or non-forced notification
    // yields Assist.
    val checkOutOption = if (result.isCancel) {
        Bundle.CheckOutInfo.Action.Cancel
    }
    else if (result.notification?.isForcedCheckOut == true) {
        Bundle.CheckOutInfo.Action.CheckOut
    }
    else {
        Bundle.CheckOutInfo.Action.Assist
    }

    return Bundle.CheckOutInfo(
            DateTime(),
            checkOutType,
            checkOutOption
    )
}
