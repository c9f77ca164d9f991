/*
 * On each call, asks the shared Logging factory for the logger named Ktor.
 */
package net.belteria.cibo.http

import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging

internal val KtorLoggerProvider: () -> Logger = { Logging.logger("Ktor") }
