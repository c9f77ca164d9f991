/*
 * Plain Exception subclass with no message, cause or extra fields.
 */
package de.norlalin.htd.android.lib.api.oauth

class InvalidTokenException: Exception()
