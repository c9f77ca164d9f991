/*
 * Supplies the general configuration for any organization and client that no earlier factory
 * claims, and exposes its rule and area helpers for reuse, for example by BB2. create builds a
 * Configuration with a trimmed base URL, a translation source and an ID-based area of validity.
 * Its rules lambda is evaluated per trip and combines basicRules with suggestion rules and a
 * check-out reminder. basicRules derives the ticket's validity window from its ISO 8601 dates and
 * falls back to the device time shifted by config.timeDifference.
 */
package net.belteria.cibo.configuration.factory

import net.belteria.cibo.CommonOption
import net.belteria.cibo.Ticket
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.customizers.VRRI18nSource
import net.belteria.cibo.i18n.I18nDefaultImpl
import net.belteria.cibo.i18n.I18nSource
import net.belteria.cibo.supervisor.rules.ExitVehicleBeOutSuggestionRule
import net.belteria.cibo.supervisor.rules.LeftStationITSuggestionRule
import net.belteria.cibo.supervisor.rules.MaxTravelTimeRule
import net.belteria.cibo.supervisor.rules.MockLocationRule
import net.belteria.cibo.supervisor.rules.RemindToCheckOutRule
import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.cibo.supervisor.rules.ValidTrafficNetworkRule
import net.belteria.common.util.DateTime
import net.belteria.common.util.parseIso8601

object ETarif : IFactory {
    override fun create(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): Configuration {
        val baseUrl = url.trimEnd('/')
        val areaOfValidity = areaOfValidity(TestServers.contains(url))
        val i18nSource = getI18NSource(organization, client)

        return Configuration(
            organization,
            client,
            baseUrl,
            i18NSource = i18nSource,
            areaOfValidity = areaOfValidity,
            rules = { currentTrip, config ->
                val date = DateTime().plus(config.timeDifference ?: 0)

                mutableListOf<Rule>().apply {
                    addAll(basicRules(currentTrip.ticket, config))
                    add(LeftStationITSuggestionRule())
                    add(ExitVehicleBeOutSuggestionRule())
                    add(RemindToCheckOutRule(date))
                }.toList()
            }
        )
    }

    private fun getI18NSource(organization: String, client: String): I18nSource {
        // Every vrr client except rheinbahn gets the VRR translations; all other combinations,
        // rheinbahn included, use the defaults.
        if (organization == "vrr" && client != "rheinbahn") return VRRI18nSource()
        return I18nDefaultImpl()
    }

    /**
     * Accepting everything makes this the catch-all, which ConfigurationFactory therefore tries
     * last.
     */
    override fun isSupporting(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): Boolean = true

    // Fallback ticket validity in seconds when the ticket has no end date
    const val maxTicketValidity = 7 * 60 * 60

    fun areaOfValidity(isTestServer: Boolean): Configuration.AreaOfValidity {
        // The ignore list is the two fixed IDs from getIgnoredIds plus de:11, paired with the
        // valid-ID list in an ID-based area.
        val ignoredGlobalIds = getIgnoredIds() + listOf("de:11")
        return Configuration.AreaOfValidity.IDBased(getValidGlobalIds(), ignoredGlobalIds)
    }

    fun basicRules(
        ticket: Ticket,
        config: Configuration
    ): List<Rule> {
        // Reference time is the device clock shifted by config.timeDifference, with no shift when
        // it is null.
        val date = DateTime().plus(config.timeDifference ?: 0)
        // A ticket whose start is missing or unparseable counts as valid from that reference time.
        val validFrom = ticket.validFrom.parseIso8601() ?: date
        // Without a parseable end, validity lasts maxTicketValidity after the start. For example,
        // a start of 08:00 plus 7 × 60 × 60 = 25200 seconds gives an end of 15:00.
        val validTo = ticket.validTo.parseIso8601() ?: validFrom.plus(maxTicketValidity)
        return mutableListOf<Rule>().apply {
            add(MaxTravelTimeRule(validFrom, validTo))
            // The network check uses the configuration's area, so for BB2 it inherits the ETarif
            // ID lists.
            add(ValidTrafficNetworkRule(config.areaOfValidity))

            // Add mock location rule if server isn't a test server
            if (!TestServers.contains(config.baseUrl)) add(MockLocationRule())
        }.toList()
    }

    /**
     * Each call returns a new list; the entries are matched as written, with their mixed-case
     * prefixes.
     */
    fun getIgnoredIds() = listOf(
        "nl:4:2136",
        "NL:S:9670"
    )

    /**
     * Valid IDs are de:05 plus individual NL and be identifiers. Each call builds a new list.
     */
    fun getValidGlobalIds() = listOf(
        "de:05",

        "NL:4:37167",
        "NL:4:37168",
        "NL:4:42930",
        "NL:4:73",
        "NL:S:41790010",
        "NL:S:41790030",
        "NL:S:60000030",
        "NL:S:60000230",
        "NL:S:60000590",
        "NL:S:60001000",
        "NL:S:60001020",
        "NL:S:60001280",
        "NL:S:60001630",
        "NL:S:60001670",
        "NL:S:60003260",
        "NL:S:60003280",
        "NL:S:60009650",
        "NL:S:60190010",
        "NL:S:60190060",
        "NL:S:60390040",
        "NL:S:60390060",
        "NL:S:60390150",
        "NL:S:69000900",
        "NL:S:ah",
        "NL:S:vl",
        "NL:S:zv",

        "be:63000:4275",
        "be:63000:4277",
        "be:63000:4281",
        "be:63000:4285",
        "be:63000:4287",
        "be:63000:4309",
        "be:63000:4323",
        "NL:S:66150500",
        "NL:S:66260100",
        "NL:S:66260140",
        "NL:S:66270270",
        "NL:S:66270340",
        "NL:S:66270420",
        "NL:S:66270650",
        "NL:S:66270670",
        "NL:S:66270750",
        "NL:S:66270770",
        "NL:S:66271110",
        "NL:S:66310150",
        "NL:S:66450260",
        "NL:S:66450350",
        "NL:S:66450370",
        "NL:S:66450400",
        "NL:S:66451100",
        "NL:S:66451110",
        "NL:S:66451130",
        "NL:S:66451150",
        "NL:S:66451170",
        "NL:S:67000140",
        "NL:S:67000470",
        "NL:S:67000490",
        "NL:S:67000610",
        "NL:S:67000650",
        "NL:S:67000680",
        "NL:S:68270200",
        "NL:S:68480100"
    )
}
