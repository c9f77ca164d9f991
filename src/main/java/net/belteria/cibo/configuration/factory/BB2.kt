/*
 * Builds the configuration for the amcon clients bb2, rlg, vku and rvm by taking the ETarif
 * configuration and replacing its translation source and rule list. The rules lambda is evaluated
 * per trip. It keeps ETarif's basic rules but adds its own stop-stay, station, exit and check-out
 * rules in place of ETarif's suggestion rules. The check-out reminder is anchored to the device
 * time shifted by config.timeDifference.
 */
package net.belteria.cibo.configuration.factory

import net.belteria.cibo.CommonOption
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.customizers.bb2.BB2I18nSource
import net.belteria.cibo.customizers.bb2.RLGI18nSource
import net.belteria.cibo.customizers.bb2.RVMI18nSource
import net.belteria.cibo.customizers.bb2.VKUI18nSource
import net.belteria.cibo.i18n.I18nDefaultImpl
import net.belteria.cibo.i18n.I18nSource
import net.belteria.cibo.supervisor.rules.ExitVehicleBeOutRule
import net.belteria.cibo.supervisor.rules.LeftStationITRule
import net.belteria.cibo.supervisor.rules.MaxStopStayDurationRule
import net.belteria.cibo.supervisor.rules.RemindToCheckOutRule
import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.common.util.DateTime

object BB2 : IFactory {
    override fun create(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): Configuration {
        // Clients are expected in lowercase, as ConfigurationFactory passes them; any other client
        // falls back to the default translations.
        val i18nSource: I18nSource = when (client) {
            "rlg" -> RLGI18nSource()
            "rvm" -> RVMI18nSource()
            "vku" -> VKUI18nSource()
            "bb2" -> BB2I18nSource()
            else -> I18nDefaultImpl()
        }

        val eTarifConfig = ETarif.create(organization, client, url, commonOptions)
        // copy keeps ETarif's organization, client, trimmed base URL and area of validity, and
        // changes only translations and rules.
        return eTarifConfig.copy(
            i18NSource = i18nSource,
            rules = { currentTrip, config ->
                val date = DateTime().plus(config.timeDifference ?: 0)

                mutableListOf<Rule>().apply {
                    // Basic rules come first, so the ticket's validity window, network and
                    // mock-location checks match ETarif's.
                    addAll(ETarif.basicRules(currentTrip.ticket, config))
                    add(MaxStopStayDurationRule())
                    add(LeftStationITRule())
                    add(ExitVehicleBeOutRule())
                    add(RemindToCheckOutRule(date))
                }.toList()
            }
        )
    }

    override fun isSupporting(
        organization: String,
        client: String,
        url: String,
        commonOptions: List<CommonOption>
    ): Boolean {
        // The comparison is case-sensitive, which is why ConfigurationFactory lowercases
        // organization and client before asking.
        return organization == "amcon" && client == "bb2"
                || organization == "amcon" && client == "rlg"
                || organization == "amcon" && client == "vku"
                || organization == "amcon" && client == "rvm"
    }
}
