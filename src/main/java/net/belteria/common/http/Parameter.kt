/*
 * Holds one query parameter, a name paired with its raw value.
 */
package net.belteria.common.http

data class Parameter(val name: String, val value: String)
