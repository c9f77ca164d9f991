/*
 * Collects query parameters in insertion order and renders them as a query string joined by '&',
 * with only the values percent-escaped.
 */
package net.belteria.common.http

class ParametersBuilder(
    private val pairs: MutableList<Parameter> = ArrayList()
) {

    fun append(name: String, value: String) {
        pairs += Parameter(name, value)
    }

    fun elements(): List<Parameter> {
        return pairs
    }

    val length get() = pairs.size

    /**
     * An empty builder gives "" even when a trailing '&' is asked for. For pairs a=1 and b=x y
     * with the flag set, the result is "a=1&b=x%20y&".
     */
    fun toString(appendTrailingParam: Boolean): String {
        return when {
            this.length == 0 -> ""
            else -> {
                elements().joinToString(separator = "&",
                    postfix = if (appendTrailingParam) "&" else ""
                ) {
                    it.name + '=' + it.value.urlEscape()
                }
            }
        }
    }

    /**
     * Without the flag there is no trailing '&'.
     */
    override fun toString(): String {
        return toString(false)
    }

}
