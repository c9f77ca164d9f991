/*
 * Holds the stop-info provider settings as one immutable value.
 */
package net.belteria.tracking

import net.belteria.tracking.stopInfo.StopInfoProviderConfiguration

data class Configuration(
    val stopInfoProviderConfiguration: StopInfoProviderConfiguration
)
