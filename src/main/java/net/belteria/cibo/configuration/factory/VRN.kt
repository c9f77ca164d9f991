/*
 * Builds the configuration for the "vrn" organization and client. Its area is net-based rather
 * than polygon-based: one net named "vrn" built from a fixed set of zone numbers and an mrs set,
 * together with two listed id strings and the prefix list holding "de:11". Rules reuse ETarif's
 * basic rules for the ticket and append three suggestion and reminder rules.
 */
package net.belteria.cibo.configuration.factory

import net.belteria.cibo.CommonOption
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.supervisor.rules.ExitVehicleBeOutSuggestionRule
import net.belteria.cibo.supervisor.rules.LeftStationITSuggestionRule
import net.belteria.cibo.supervisor.rules.RemindToCheckOutRule
import net.belteria.common.util.DateTime

object VRN : IFactory {


    /**
     * Builds a new Net on every call; only create calls it, once per configuration.
     */
    private fun validZone(): Configuration.AreaOfValidity.NetBased.Net {
        val vrn = setOf(
            2,
            26,
            162,
            173,
            174,
            183,
            193,
            195,
            213,
            217,
            218,
            222,
            233,
            242,
            300,
            310,
            312,
            313,
            314,
            316,
            317,
            318,
            320,
            321,
            322,
            323,
            325,
            327,
            330,
            331,
            332,
            333,
            340,
            341,
            343,
            345,
            346,
            348,
            349,
            351,
            352,
            400,
            401,
            402,
            403,
            404,
            406,
            407,
            408,
            409,
            410,
            412,
            413,
            414,
            415,
            416,
            418,
            420,
            422,
            423,
            424,
            425,
            426,
            427,
            428,
            429,
            430,
            435,
            450,
            451,
            452,
            453,
            454,
            455,
            456,
            457,
            458,
            459,
            460,
            461,
            462,
            463,
            464,
            465,
            466,
            467,
            468,
            470,
            471,
            472,
            473,
            474,
            476,
            477,
            480,
            541,
            542,
            640,
            641,
            642,
            643,
            644,
            645,
            646,
            660,
            661,
            670,
            671
        )

        val mrs = setOf(12)

        // The name "vrn", the zone set and the mrs set are passed in that order.
        return Configuration.AreaOfValidity.NetBased.Net("vrn", vrn, mrs)
    }

    /**
     * The NetBased area gets the single net from validZone plus the two id lists unchanged.
     */
    override fun create(organization: String, client: String,url: String, commonOptions: List<CommonOption>): Configuration =
        Configuration(
            organization,
            client,
            baseUrl = url.trimEnd('/'),
            areaOfValidity = Configuration.AreaOfValidity.NetBased(
                listOf(validZone()),
                listOf("de:08212:89", "de:08212:90"),
                listOf("de:11"),
            ),
            rules = { currentTrip, configuration ->

                val now = DateTime() + (configuration.timeDifference ?: 0)
                ETarif.basicRules(currentTrip.ticket, configuration) +
                    listOf(
                        LeftStationITSuggestionRule(),
                        ExitVehicleBeOutSuggestionRule(),
                        RemindToCheckOutRule(now)
                    )
            },
        )

    /**
     * Exact case-sensitive match on both organization and client.
     */
    override fun isSupporting(organization: String, client: String, url: String, commonOptions: List<CommonOption>): Boolean =
        organization == "vrn" && client == "vrn"
}
