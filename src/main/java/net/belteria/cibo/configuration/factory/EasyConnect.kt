/*
 * Builds the configuration for clients whose common options switch on "easyconnect". Its area of
 * validity wraps the ETarif area and only falls back to its own checks when ETarif says no. Those
 * checks use the NRW and Limburg polygons (plus the testing polygons on test servers) and a fixed
 * set of Dutch stop ids. The rules lambda runs per trip and derives a validity window from the
 * ticket, then assembles the supervisor rules.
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
import net.belteria.common.geo.Coordinate
import net.belteria.common.util.DateTime
import net.belteria.common.util.parseIso8601
import net.belteria.tracking.Event

object EasyConnect : IFactory {


    /**
     * Each override below asks the ETarif area first, so a stop or coordinate accepted there is
     * accepted here whatever the local data says.
     */
    fun areaOfValidity(isTestFleet: Boolean) = ETarif.areaOfValidity(isTestFleet).let { eTarifValidity ->
        val polygons =
            GeoJsonData.nrwPolygons + GeoJsonData.limburgPolygons + if (isTestFleet) GeoJsonData.testingPolygons else listOf()

        // Compared against the stop's parentId when present, otherwise its id, so child platforms
        // inherit their parent station's entry.
        val validNLIds =
            setOf(
                "NL:S:eghm",
                "NL:S:hrl",
                "NL:S:hrlw",
                "NL:S:kmr",
                "NL:S:lg",
                "NL:S:mes",
                "NL:S:mt",
                "NL:S:mtn",
                "NL:S:mtr",
                "NL:S:sgl",
                "NL:S:sog",
                "NL:S:vdl",
                "NL:S:vk",
                "NL:S:vk"
            )

        object :
            Configuration.AreaOfValidity {
            // A stop that ETarif rejects and that has no coordinate is allowed rather than
            // refused; with a coordinate, it goes to the one-argument coordinate overload from the
            // interface.
            override fun isAllowed(stopInfo: Event.StopInfo): Boolean {
                return eTarifValidity.isAllowed(stopInfo) ||
                    (stopInfo.coordinate ?: return true).let { coordinate ->
                        isAllowed(coordinate)
                    }
            }

            // A stop with neither parentId nor id can only pass through ETarif; otherwise it is
            // refused for check-in.
            override fun isAllowedForCheckIn(stopInfo: Event.StopInfo): Boolean {
                return eTarifValidity.isAllowedForCheckIn(stopInfo) ||
                    validNLIds.contains(stopInfo.parentId ?: stopInfo.id ?: return false)
            }

            // A stop with no id at all counts as ignored; an id such as "NL:S:xyz" is ignored,
            // while "NL:S:mt" or any non-"NL:" id is not ignored here.
            override fun isIgnored(stopInfo: Event.StopInfo): Boolean {
                return eTarifValidity.isIgnored(stopInfo) || (
                    (stopInfo.parentId ?: stopInfo.id ?: return true)
                        .let {
                            it.startsWith("NL:") && !validNLIds.contains(it)
                        }
                    )
            }

            // Accepts when any polygon lies closer than additionalRange + 1000 in Mercator
            // distance, e.g. additionalRange 500 means a distance under 1500; no polygons means
            // false.
            override fun isAllowed(coordinate: Coordinate, additionalRange: Int): Boolean {

                val mercatorCoordinate = coordinate.toMRCV()

                polygons.forEach {
                    if (it.mrcvDistance(mercatorCoordinate) < additionalRange + 1000) {
                        return true
                    }
                }

                return false
            }
        }
    }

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
                    // With no validFrom the window starts at the offset clock time, and with no
                    // validTo it ends 25200 seconds after validFrom.
                    add(MaxTravelTimeRule(validFrom, validTo))
                    add(ValidPositionRule(configuration.areaOfValidity))
                    // Tested against the stored baseUrl, so a test server gets no mock-location
                    // check.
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
     * Key and value are both lowercased, so "EasyConnect" = "TRUE" also matches; organization,
     * client and url are ignored.
     */
    override fun isSupporting(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): Boolean = commonOptions.any { it.key.lowercase() == "easyconnect" && it.value.lowercase() == "true" }
}
