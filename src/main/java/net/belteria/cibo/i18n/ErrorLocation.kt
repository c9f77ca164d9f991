/*
 * Lets an error translation be specific to check-in or check-out.
 */
package net.belteria.cibo.i18n

enum class ErrorLocation {
    CheckIn,
    CheckOut
}
