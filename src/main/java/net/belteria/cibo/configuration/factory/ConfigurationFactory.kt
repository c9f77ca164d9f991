/*
 * Picks the first registered factory that accepts the lowercased organization and client, then
 * delegates configuration building to it. isSupporting uses the same lookup, so it returns true
 * exactly when create would find a factory.
 */
package net.belteria.cibo.configuration.factory

import java.util.Locale
import net.belteria.cibo.CommonOption
import net.belteria.cibo.configuration.Configuration

class ConfigurationFactory : IFactory {

    /**
     * Order matters because the first match wins. ETarif accepts every input, so any factory
     * listed after it would never be reached.
     */
    private val factories = listOf(
        BB2,
        VRN,
        GVH,
        EasyConnect,
        VORFactory,
        ETarif
    )

    private fun findFactory(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): IFactory? {
        return factories.firstOrNull { factory ->
            factory.isSupporting(organization, client, url, commonOptions)
        }
    }

    override fun create(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): Configuration {
        val factory =
            findFactory(organization.lowercase(Locale.ROOT), client.lowercase(Locale.ROOT), url, commonOptions)

        if (factory == null) {
            // This is unreachable while ETarif is in the list, since it supports everything.
            throw IllegalArgumentException("No matching configuration found for given organization '$organization' and client '$client'.")
        }

        // The chosen factory gets lowercased names and a URL with trailing slashes removed,
        // although the lookup saw the untrimmed URL.
        return factory.create(
            organization.lowercase(Locale.ROOT),
            client.lowercase(Locale.ROOT),
            url.trimEnd('/'),
            commonOptions
        )
    }

    override fun isSupporting(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): Boolean {
        return findFactory(organization.lowercase(Locale.ROOT), client.lowercase(Locale.ROOT), url, commonOptions) != null
    }
}
