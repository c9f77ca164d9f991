/*
 * Pairs a scheme name with its default port, which URLBuilder uses to decide whether to print the
 * port.
 */
package net.belteria.common.http

data class URLProtocol(val name: String, val defaultPort: Int) {

    companion object {
        val HTTP = URLProtocol("http", 80)

        val HTTPS = URLProtocol("https", 443)

        val WS = URLProtocol("ws", 80)

        val WSS = URLProtocol("wss", 443)

        val byName = listOf(HTTP, HTTPS, WS, WSS).associateBy {
            it.name
        }

        /**
         * The lookup ignores case. An unknown name yields a lowercase protocol with default port
         * 0.
         */
        fun createOrDefault(name: String): URLProtocol = name.lowercase().let {
            byName[it] ?: URLProtocol(it, 0)
        }
    }

}
