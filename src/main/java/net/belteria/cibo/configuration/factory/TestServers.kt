/*
 * Recognizes test backends by host name, so that factories can widen the valid area and drop the
 * mock-location rule.
 */
package net.belteria.cibo.configuration.factory

internal object TestServers {

    private val urls =
        listOf(
            "backend01-test.transit-a.example",
            "backend11-test.transit-a.example",
            "app-test.vendor.example",
            "cico-dev.transit-b.example",
            "cico-dev.transit-c.example",
            "service-test.demo.vendor.example",
            "service-test.vendor.example",
            "service-test2.vendor.example",
            "shop-test.transit-d.vendor-services.example"
        )

    fun contains(url: String): Boolean =
        urls.any {
            url.contains(it)
        }
}
