/*
 * Builds the configuration for the "vor" organization. The area is the VOR polygon, widened by the
 * testing polygons when the url belongs to a test server. Rules are built per trip from the
 * ticket's validity window, with a 25200-second default length and a clock shifted by the
 * configured time difference.
 */
package net.belteria.cibo.configuration.factory

import net.belteria.cibo.CommonOption
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.supervisor.rules.ExitVehicleBeOutSuggestionRule
import net.belteria.cibo.supervisor.rules.LeftStationITSuggestionRule
import net.belteria.cibo.supervisor.rules.MaxTravelTimeRule
import net.belteria.cibo.supervisor.rules.MockLocationRule
import net.belteria.cibo.supervisor.rules.RemindToCheckOutRule
import net.belteria.cibo.supervisor.rules.ValidPositionRule
import net.belteria.cibo.util.GeoJsonData
import net.belteria.common.util.DateTime
import net.belteria.common.util.parseIso8601

object VORFactory : IFactory {


    /**
     * Test fleets get the testing polygons appended; otherwise the VOR polygon stands alone.
     */
    fun areaOfValidity(isTestFleet: Boolean): Configuration.AreaOfValidity =
        (GeoJsonData.vorPolygon +
            if (isTestFleet) {
                GeoJsonData.testingPolygons
            } else {
                listOf()
            }).let(Configuration.AreaOfValidity::PolygonBased)

    /**
     * Test-server detection uses the raw url here but the trimmed baseUrl in the rules lambda; a
     * trailing slash does not change a substring match.
     */
    override fun create(organization: String, client: String, url: String, commonOptions: List<CommonOption>): Configuration =
        Configuration(
            organization,
            client,
            baseUrl = url.trimEnd('/'),
            areaOfValidity = TestServers.contains(url).let {
                areaOfValidity(it)
            },
            rules = { currentTrip, configuration ->

                val now = DateTime() + (configuration.timeDifference ?: 0)

                val validFrom = currentTrip.ticket.validFrom?.parseIso8601() ?: now
                // 7 hours
                val validTo = currentTrip.ticket.validTo?.parseIso8601() ?: validFrom + 25200

                buildList {
                    // Window falls back to the offset now and to validFrom + 25200 when the ticket
                    // fields are missing.
                    add(MaxTravelTimeRule(validFrom, validTo))
                    add(ValidPositionRule(configuration.areaOfValidity))
                    // Skipped on test servers so that mock locations can be used there.
                    if (!TestServers.contains(configuration.baseUrl)) {
                        add(MockLocationRule())
                    }
                    add(LeftStationITSuggestionRule())
                    add(ExitVehicleBeOutSuggestionRule())
                    add(RemindToCheckOutRule(now))
                }
            }
        )

    /**
     * Matches "vor" in any letter case and accepts any client.
     */
    override fun isSupporting(organization: String, client: String, url: String, commonOptions: List<CommonOption>): Boolean =
        organization.lowercase() == "vor"
}
