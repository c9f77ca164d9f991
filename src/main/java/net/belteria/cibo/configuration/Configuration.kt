package net.belteria.cibo.configuration

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import net.belteria.cibo.CurrentTrip
import net.belteria.cibo.i18n.I18nDefaultImpl
import net.belteria.cibo.i18n.I18nSource
import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.Polygon
import net.belteria.tracking.Event
import net.belteria.tracking.stopInfo.StopInfoProviderConfiguration

/**
 * Everything a controller needs to work for one organization and client: the server, the texts,
 * where check-in is allowed and which rules the supervisor applies to a trip.
 */
data class Configuration(
    val organization: String,
    val client: String,
    val baseUrl: String,
    val i18NSource: I18nSource = I18nDefaultImpl(),
    val areaOfValidity: AreaOfValidity,
    val rules: (CurrentTrip, Configuration) -> List<Rule>,
    val checkInOutTimeOut: Duration = 30.seconds,
    val minTokenValidityForCheckIn: Duration = 7.hours,
    val stopInfoProviderConfiguration: StopInfoProviderConfiguration =
        StopInfoProviderConfiguration(allowGpsSnapOnStopsWithBeacon = false),
    val allowMockLocationForCheckInOut: Boolean = false,
) {
    /**
     * Server clock minus local clock in seconds, once the server time has been asked for.
     */
    var timeDifference: Int? = null

    /**
     * Separates what is stored per configuration, such as the access token and the current trip.
     */
    val key: String
        get() = "$organization.$client"

    interface AreaOfValidity {
        fun isAllowed(stopInfo: Event.StopInfo): Boolean

        fun isAllowedForCheckIn(stopInfo: Event.StopInfo): Boolean

        fun isIgnored(stopInfo: Event.StopInfo): Boolean

        /**
         * additionalRange widens the area by that many meters, e.g. by the accuracy of a location.
         */
        fun isAllowed(coordinate: Coordinate, additionalRange: Int = 0): Boolean

        /**
         * Stops are matched by global id prefix, e.g. "de:05" allows every stop whose id (or parent
         * id) starts with it. The position alone does not restrict.
         */
        class IDBased(
            private val validGlobalIds: List<String>,
            private val ignoredGlobalIds: List<String>,
        ) : AreaOfValidity {
            override fun isAllowed(stopInfo: Event.StopInfo): Boolean =
                stopInfo.ids().any { id -> validGlobalIds.any { id.startsWith(it, ignoreCase = true) } }

            override fun isAllowedForCheckIn(stopInfo: Event.StopInfo): Boolean = isAllowed(stopInfo)

            override fun isIgnored(stopInfo: Event.StopInfo): Boolean =
                stopInfo.ids().any { id -> ignoredGlobalIds.any { id.startsWith(it, ignoreCase = true) } }

            override fun isAllowed(coordinate: Coordinate, additionalRange: Int): Boolean = true
        }

        /**
         * Stops are matched by the tariff zones of their nets; allowedGlobalIds and ignoredGlobalIds
         * name single stops (by id prefix) that are allowed or ignored besides.
         */
        class NetBased(
            private val nets: List<Net>,
            private val allowedGlobalIds: List<String>,
            private val ignoredGlobalIds: List<String>,
        ) : AreaOfValidity {

            /**
             * A stop lies in the net when it has a net of this name with one of its zones in zones.
             * Zones in mrs are allowed for travelling, but not for checking in.
             */
            class Net(val name: String, val zones: Set<Int>, val mrs: Set<Int>)

            private fun isInNets(stopInfo: Event.StopInfo, withMrs: Boolean): Boolean =
                stopInfo.nets.orEmpty().any { stopNet ->
                    nets.any { net ->
                        net.name.equals(stopNet.name, ignoreCase = true) &&
                            stopNet.zones.any { it in net.zones || (withMrs && it in net.mrs) }
                    }
                }

            private fun isAllowedById(stopInfo: Event.StopInfo): Boolean =
                stopInfo.ids().any { id -> allowedGlobalIds.any { id.startsWith(it, ignoreCase = true) } }

            override fun isAllowed(stopInfo: Event.StopInfo): Boolean =
                isInNets(stopInfo, true) || isAllowedById(stopInfo)

            override fun isAllowedForCheckIn(stopInfo: Event.StopInfo): Boolean =
                isInNets(stopInfo, false) || isAllowedById(stopInfo)

            override fun isIgnored(stopInfo: Event.StopInfo): Boolean =
                stopInfo.ids().any { id -> ignoredGlobalIds.any { id.startsWith(it, ignoreCase = true) } }

            override fun isAllowed(coordinate: Coordinate, additionalRange: Int): Boolean = true
        }

        /**
         * Allows what lies within 1000 m (plus additionalRange) of one of the polygons, given in
         * Mercator meters. A stop without a coordinate is allowed.
         */
        class PolygonBased(private val polygons: List<Polygon>) : AreaOfValidity {
            override fun isAllowed(stopInfo: Event.StopInfo): Boolean {
                return isAllowed(stopInfo.coordinate ?: return true)
            }

            override fun isAllowedForCheckIn(stopInfo: Event.StopInfo): Boolean = isAllowed(stopInfo)

            override fun isIgnored(stopInfo: Event.StopInfo): Boolean = false

            override fun isAllowed(coordinate: Coordinate, additionalRange: Int): Boolean {
                val mercatorCoordinate = coordinate.toMRCV()
                return polygons.any { it.mrcvDistance(mercatorCoordinate) < additionalRange + 1000 }
            }
        }
    }
}

/**
 * The stop's own id and its parent's id, where given.
 */
private fun Event.StopInfo.ids(): List<String> = listOfNotNull(id, parentId)
