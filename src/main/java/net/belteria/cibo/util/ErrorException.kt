/*
 * Wraps an Error as an exception so that Result failures can carry it.
 */
package net.belteria.cibo.util

import net.belteria.cibo.Error

class ErrorException(val error: Error) : Exception(error.message)
