/*
 * Distinguishes three content types: JSON, XML and plain text.
 */
package net.belteria.common.http.client

enum class BelteriaHttpContentType {
    JSON,
    XML,
    TEXT
}
