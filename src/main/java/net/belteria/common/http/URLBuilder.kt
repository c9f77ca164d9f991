package net.belteria.common.http

class URLBuilder(
    var protocol: URLProtocol = URLProtocol.HTTP,
    var host: String = "localhost",
    var port: Int = 0,
    var user: String? = null,
    var password: String? = null,
    var encodedPath: String = "/",
    val parameters: ParametersBuilder = ParametersBuilder(),
    var fragment: String = "",
    var trailingQuery: Boolean = false
) {

    private fun <A : Appendable> appendTo(out: A): A = out.apply {
        append(protocol.name)
        append("://")
        // Credentials are written only when user is set, so a password without a user is dropped.
        // Both are escaped.
        user?.let { user ->
            append(user.urlEscape())
            password?.let { password ->
                append(':');
                append(password.urlEscape())
            }
            append('@')
        }
        append(host)
        // The port is left out when it is 0 or the protocol's default. For example, HTTPS with 443
        // gives no port, while 8443 gives ":8443".
        if (port != 0 && port != protocol.defaultPort) {
            append(':')
            append(port.toString())
        }
        // The path is appended unescaped and must already be encoded.
        if (encodedPath.isNotEmpty()) {
            append(encodedPath)
        }
        if (parameters.length != 0) {
            append('?')
            val lastIndex = parameters.length - 1
            // Only values are escaped here. Names go out as given.
            parameters.elements().forEachIndexed { index, parameter ->
                append(parameter.name + "=" + parameter.value.urlEscape())
                // separator between parameters, and after the last one only with trailingQuery
                if (index != lastIndex || trailingQuery) {
                    append('&')
                }
            }
        }
        if (fragment.isNotEmpty()) {
            append('#')
            append(fragment.urlEscape())
        }
    }

    fun buildString(): String = buildString { appendTo(this) }

}
