/*
 * Builds the configuration for the "gvh" organization and client. The area is a fixed polygon set.
 * The rules lambda is evaluated per trip: it shifts the clock by the configured time difference,
 * fills in a missing ticket validity window and returns an ordered rule list.
 */
package net.belteria.cibo.configuration.factory

import net.belteria.cibo.CommonOption
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.supervisor.rules.LeftStationITRule
import net.belteria.cibo.supervisor.rules.MaxTravelTimeRule
import net.belteria.cibo.supervisor.rules.MockLocationRule
import net.belteria.cibo.supervisor.rules.StoppedTravelBeOut
import net.belteria.cibo.supervisor.rules.ValidPositionRule
import net.belteria.cibo.util.GeoJsonData
import net.belteria.common.util.DateTime
import net.belteria.common.util.parseIso8601

object GVH : IFactory {


    /**
     * The testing polygons are always added here, whether or not the server is a test server.
     */
    fun areaOfValidity(): Configuration.AreaOfValidity =
        (GeoJsonData.gvhPolygon + GeoJsonData.testingPolygons)
            .let(Configuration.AreaOfValidity::PolygonBased)

    override fun create(organization: String, client: String, url: String, commonOptions: List<CommonOption>): Configuration =
        Configuration(
            organization,
            client,
            baseUrl = url.trimEnd('/'),
            areaOfValidity = areaOfValidity(),
            rules = { currentTrip, configuration ->

                val now = DateTime() + (configuration.timeDifference ?: 0)

                val validFrom = currentTrip.ticket.validFrom?.parseIso8601() ?: now
                // 7 hours
                val validTo = currentTrip.ticket.validTo?.parseIso8601() ?: validFrom + 25200

                buildList {
                    // A ticket without validFrom starts at the offset now, and without validTo it
                    // lasts 25200 seconds from validFrom.
                    add(MaxTravelTimeRule(validFrom, validTo))
                    add(ValidPositionRule(configuration.areaOfValidity))
                    // The mock-location rule is only added when the trimmed baseUrl matches no
                    // test server.
                    if (!TestServers.contains(configuration.baseUrl)) {
                        add(MockLocationRule())
                    }
                    // This configuration uses the non-suggestion LeftStationITRule and
                    // StoppedTravelBeOut.
                    add(LeftStationITRule())
                    add(StoppedTravelBeOut())
                }
            }
        )

    /**
     * Case-sensitive and both must match, so "GVH" is not supported.
     */
    override fun isSupporting(organization: String, client: String, url: String, commonOptions: List<CommonOption>): Boolean =
        organization == "gvh" && client == "gvh"
}
