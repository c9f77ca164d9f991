/*
 * Names a data provider, with a fixed default name.
 */
package net.belteria.gisprovider

data class ProviderIdentifier(
    val name: String = "DWA_Europa",
)
