package net.belteria.cibo.util

import net.belteria.common.logger.LogFileHelper
import net.belteria.common.util.Context

/**
 * Fixes the identifier "BELTERIA_CIBO", so callers pass only the context.
 */
inline fun LogFileHelper(context: Context) = LogFileHelper("BELTERIA_CIBO", context)
