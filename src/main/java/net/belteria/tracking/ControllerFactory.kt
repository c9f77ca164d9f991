/*
 * Builds tracking controllers and vehicle scanners from an Android context. Both public entry
 * points set up the shared tracking log once and keep its file in logFile. create goes through the
 * two-argument createInternal, which adds a default Configuration. The three-argument
 * createInternal wires every provider to one GisProvider instance.
 */
package net.belteria.tracking

import net.belteria.common.io.File
import net.belteria.common.logger.ConsoleOutputAppender
import net.belteria.common.util.Context
import net.belteria.gisprovider.GisProviderFactory
import net.belteria.tracking.barometer.Provider as BarometricInfoProvider
import net.belteria.tracking.beaconInfo.Provider as BeaconInfoProvider
import net.belteria.tracking.linkInfo.Provider as LinkInfoProvider
import net.belteria.tracking.stopInfo.Provider as StopInfoProvider
import net.belteria.tracking.stopInfo.StopInfoProviderConfiguration
import net.belteria.tracking.util.initLogger
import net.belteria.tracking.vehicleInfo.ivanto.Provider

object ControllerFactory {

    /**
     * The tracking log file, set up by the first create or createVehicleScanner call.
     */
    private var logFile: File? = null

    /**
     * Only the first successful create or createVehicleScanner call sets up the log, because
     * logFile stays non-null after that.
     */
    fun create(ctx: android.content.Context, listener: Controller.Listener? = null): Controller {
        val context = Context(ctx)
        if (logFile == null) {
            logFile = initLogger(context)
        }

        return createInternal(context, listener)
    }

    /**
     * This method can be used to create a [Controller].
     */
    fun createInternal(
        context: Context,
        configuration: Configuration,
        listener: Controller.Listener? = null
    ): Controller {
        // A single GisProvider is shared by the beacon, stop, link and vehicle providers and by
        // the controller, so they all work from the same GIS data source.
        val provider = GisProviderFactory().create(context.ctx)
        val beaconInfoProvider = BeaconInfoProvider(
            context,
            provider
        )
        // The fused provider takes both system locations and beacon information, and the stop
        // provider is built on it rather than on the raw system location.
        val locationProvider = FusedLocationProvider(
            SystemLocationProvider(context),
            beaconInfoProvider
        )
        val stopInfoProvider = StopInfoProvider(locationProvider, configuration.stopInfoProviderConfiguration, gisProvider = provider)
        val linkInfoProvider = LinkInfoProvider(
            context,
            provider
        )
        val vehicleInfoProvider = Provider(
            context,
            provider.fileProvider
        )
        val barometricInfoProvider = BarometricInfoProvider(context)
        val controller = ControllerImpl(
            provider,
            locationProvider,
            stopInfoProvider,
            linkInfoProvider,
            vehicleInfoProvider,
            barometricInfoProvider,
            context
        )
        if (listener != null) {
            controller.addListener(listener)
        }
        return controller
    }

    fun createVehicleScanner(ctx: android.content.Context, delegate: VehicleScanner.Delegate) : VehicleScanner {
        val context = Context(ctx)
        if (logFile == null) {
            logFile = initLogger(context)
        }

        // This scanner gets its own GisProvider and vehicle provider, separate from any
        // controller, and passes 3 as an extra constructor argument.
        val vehicleInfoProvider = Provider(
            context,
            GisProviderFactory().create(ctx).fileProvider,
            3
        )
        return VehicleScanner(vehicleInfoProvider, delegate)
    }

    fun setConsoleLoggingEnabled(enabled: Boolean) {
        if (enabled) {
            net.belteria.common.logger.Configuration.addAppender(ConsoleOutputAppender)
        } else {
            net.belteria.common.logger.Configuration.removeAppender(ConsoleOutputAppender)
        }
    }

    /**
     * Returns null until a create or createVehicleScanner call has set up the log.
     */
    fun logFilePath(): String? = logFile?.path()

    /**
     * The default configuration does not let stops with beacons be found by GPS.
     */
    fun createInternal(context: Context, listener: Controller.Listener? = null): Controller {
        return createInternal(
                context,
                Configuration(
                        stopInfoProviderConfiguration = StopInfoProviderConfiguration(
                            allowGpsSnapOnStopsWithBeacon = false
                        )
                ),
                listener
        )
    }
}
