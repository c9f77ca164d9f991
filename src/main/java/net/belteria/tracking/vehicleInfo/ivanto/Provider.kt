/*
 * Scans for Bluetooth beacons advertising one service UUID, parses each advertisement into vehicle
 * info and turns every finished scan into vehicle events. start and stop only forward to the
 * scanner, which calls onScanFinished back with the services it saw. That callback builds a list
 * sorted by signal strength, keeps firstSeenAt from the previous list, sends VehicleUpdate when
 * the list changes, and tracks one current vehicle through VehicleLost and VehicleFound events.
 */
package net.belteria.tracking.vehicleInfo.ivanto

import kotlin.experimental.and
import net.belteria.common.util.BeaconService
import net.belteria.common.util.BeaconServiceScanner
import net.belteria.common.util.Context
import net.belteria.common.util.extensions.bytearray.toHexString
import net.belteria.gisprovider.generic.FileProvider
import net.belteria.tracking.Connectible
import net.belteria.tracking.Event

class Provider(
    private val context: Context,
    fileProvider: FileProvider,
    minRSSI: Int = 10
) : net.belteria.tracking.Provider(emptyList()), BeaconServiceScanner.Listener {

    /**
     * Passing this as listener is what routes scan results into onScanFinished.
     */
    private val scanner =
        BeaconServiceScanner(listOf("00001F1F-0000-1000-8000-00805F9B34FB"), context, this, minRSSI)
    private val parser =
        Parser(fileProvider)
    override val logTag: String = "Provider.Ivanto"
    /**
     * Holds the vehicle chosen at the time it was found; it is replaced only after it disappears
     * from a scan, not when a stronger one shows up.
     */
    private var currentVehicle: Event.VehicleInfo? = null
    private var currentVehicleList: List<Event.VehicleInfo>? = null

    override fun onScanFinished(services: Set<BeaconService>) {
        logger.trace { "Found Bluetooth-Services: $services" }
        // Services without advertisement bytes are dropped first, so the !! calls below cannot
        // throw on null.
        val vehicles = services
            .filter { it.advertisementData?.byteArray != null }
            .sortedByDescending { it.rssi }
            .map { it to parser.parseLine(it.advertisementData!!.byteArray!!) }
            .map {
                // A line the parser returns null for yields null here and is removed by
                // filterNotNull.
                it.second?.let { vehicle ->
                    Event.VehicleInfo(vehicle.name, vehicle.direction, vehicle.efaId).apply {
                        nextStop = vehicle.nextStop
                        bytes = vehicle.bytes?.toHexString()
                        connectible = Connectible.fromServices(vehicle.services, it.first, context)
                    }.also {
                        val knownVehicles = currentVehicleList
                        // An entry equal to one in the previous list inherits that entry's
                        // firstSeenAt, so the first-sighting time survives across scans.
                        val firstSeenAt = knownVehicles?.find { known -> known == it }?.firstSeenAt
                        if (firstSeenAt != null) {
                            it.firstSeenAt = firstSeenAt
                        }
                    }

                }
            }
            .filterNotNull()
        val tmpCurrentVehicle: Event.VehicleInfo? = currentVehicle
        logger.trace { "Found vehicles: $vehicles" }
        logger.trace { "Current vehicleInfo is $tmpCurrentVehicle" }
        // List equality checks order too, so a change in RSSI order alone also sends an update.
        if (vehicles != currentVehicleList) {
            sendEvent(Event(action = Event.Action.VehicleUpdate, vehicleInfo = vehicles))
            currentVehicleList = vehicles
        }
        if (tmpCurrentVehicle != null) {
            logger.trace { "Checking for current vehicleInfo." }
            // If the current vehicle is gone, VehicleLost is sent before any VehicleFound for the
            // replacement.
            if (!vehicles.contains(tmpCurrentVehicle)) {
                logger.debug { "Current vehicleInfo was not found. Sending VEHICLE_LOST." }
                currentVehicle = null
                sendEvent(Event(action = Event.Action.VehicleLost, vehicleInfo = listOf(tmpCurrentVehicle)))
                if (vehicles.any()) {
                    logger.debug { "Found new vehicleInfo. Sending VEHICLE_FOUND. ${vehicles[0]}" }
                    // vehicles[0] is the strongest signal because of the descending RSSI sort.
                    currentVehicle = vehicles[0]
                    sendEvent(Event(action = Event.Action.VehicleFound, vehicleInfo = vehicles))
                }
            } else {
                logger.trace { "Current vehicleInfo is still found. Sending nothing." }
            }
        } else if (vehicles.isNotEmpty()) {
            logger.debug { "Found new vehicleInfo. Sending VEHICLE_FOUND. ${vehicles[0]}" }
            currentVehicle = vehicles[0]
            sendEvent(Event(action = Event.Action.VehicleFound, vehicleInfo = vehicles))
        }
    }

    override fun resumeProvider(events: List<Event>) {
        // no need
    }

    override fun start() {
        scanner.start()
    }

    override fun stop() {
        scanner.stop()
    }
}

private fun Connectible.Companion.fromServices(btServices: Byte, service: BeaconService, context: Context): Connectible? {
    // A zero bit field means no requestable services, so no Connectible is built.
    if (btServices == 0x00.toByte()) {
        return null
    }
    val connectibleServices = mutableListOf<Connectible.Service>()
    // Each set bit adds one request service, e.g. 0x05 adds StopRequest and DoorSignalRequest.
    if (btServices and 0x01 != 0x00.toByte()) {
        connectibleServices.add(
            Connectible.Service(
                0x01,
                "StopRequest",
                "00001F20-0000-1000-8000-00805F9B34FB",
                ByteArray(1) { 0x01 })
        )
    }
    if (btServices and 0x02 != 0x00.toByte()) {
        connectibleServices.add(
            Connectible.Service(
                0x02,
                "ServiceRequest",
                "00001F20-0000-1000-8000-00805F9B34FB",
                ByteArray(1) { 0x02 })
        )
    }
    if (btServices and 0x04 != 0x00.toByte()) {
        connectibleServices.add(
            Connectible.Service(
                0x04,
                "DoorSignalRequest",
                "00001F20-0000-1000-8000-00805F9B34FB",
                ByteArray(1) { 0x03 })
        )
    }
    // The beacon's own UUID identifies the device; the fixed UUID is the scanned service.
    return Connectible(
        service.uuid,
        "00001F1F-0000-1000-8000-00805F9B34FB",
        context,
        connectibleServices
    )
}
