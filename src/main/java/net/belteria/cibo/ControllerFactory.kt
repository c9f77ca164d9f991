package net.belteria.cibo

import android.content.Context
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.configuration.factory.ConfigurationFactory
import net.belteria.cibo.service.Proxy
import net.belteria.cibo.service.ServiceNotificationBuilder
import net.belteria.cibo.service.defaultServiceNotificationBuilder
import net.belteria.cibo.util.LogFileHelper
import net.belteria.common.logger.ConsoleOutputAppender
import net.belteria.common.logger.Logging
import net.belteria.common.logger.LoggingLevel

/**
 * The factory which creates a configuration
 */
object ControllerFactory {
    /**
     * Creates a new working controller with the specified [organization] and [client].
     *
     * @param organization the organization of the customer.
     * @param client the name of the client.
     * @param url the URL where the configuration files reside.
     * @param ctx the [Context] instance.
     */
    fun create(
        organization: String,
        client: String,
        url: String,
        ctx: Context,
        delegate: Controller.Delegate?
    ): Controller? {
        // The file appender is added before the configuration is built, so a configuration failure
        // below can be logged through it.
        val belteriaContext = net.belteria.common.util.Context(ctx)
        val logFileHelper = LogFileHelper(belteriaContext)
        logFileHelper.addAppender(LoggingLevel.DEBUG)

        val configuration: Configuration
        // Any Throwable while building the configuration ends in a null controller rather than an
        // exception, so callers must handle null.
        try {
            configuration = ConfigurationFactory().create(
                organization,
                client,
                url,
                emptyList()
            )
        } catch (e: Throwable) {
            Logging.logger("ControllerFactory").error(e) { "Failed to create configuration." }
            return null
        }

        // Without this flag the default is false, so the service-backed Proxy is returned unless
        // "CreateNonServiceController" was set to true in these private preferences.
        val sharedPrefs =
            ctx.getSharedPreferences("net.belteria.cibo", Context.MODE_PRIVATE)
        val createNonServiceController =
            sharedPrefs.getBoolean("CreateNonServiceController", false)

        return if (createNonServiceController) {
            createController(configuration, ctx).also { delegate?.let(it::addDelegate) }
        } else {
            // In this branch the delegate is registered on the Proxy, not on the wrapped
            // controller.
            Proxy(
                createController(configuration, ctx),
                configuration,
                ctx
            ).also { delegate?.let(it::addDelegate) }
        }
    }

    /**
     * Creates a new working [Controller] with the specified [Configuration].
     *
     * @param config a [Configuration] which holds all the required informations to operate.
     * @return the ready to use [Controller].
     */
    internal fun createController(
        config: Configuration,
        context: Context
    ): Controller {
        val belteriaContext = net.belteria.common.util.Context(context)
        val logFileHelper = LogFileHelper(belteriaContext)
        // first() throws NoSuchElementException if no log file path is returned.
        val firstFilePath = logFileHelper.getLogFilePaths().first()

        // Tracking is passed as a function, so the tracking controller is only built when
        // ControllerImpl invokes it.
        return ControllerImpl(
            config,
            null,
            belteriaContext,
            tracking = {
                net.belteria.tracking.ControllerFactory.createInternal(
                    belteriaContext,
                    net.belteria.tracking.Configuration(config.stopInfoProviderConfiguration)
                )
            },
            firstFilePath
        )
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    fun getLogFilePaths(ctx: Context): List<String> =
        LogFileHelper(net.belteria.common.util.Context(ctx)).getLogFilePaths()

    /**
     * The logger configuration is a shared object, so this switches console output for all loggers
     * in the process, not just one controller.
     */
    fun setConsoleLoggingEnabled(enabled: Boolean) {
        if (enabled) {
            net.belteria.common.logger.Configuration.addAppender(ConsoleOutputAppender)
        } else {
            net.belteria.common.logger.Configuration.removeAppender(ConsoleOutputAppender)
        }
    }

    /**
     * Register a [ServiceNotificationBuilder] used by foreground service to notify user about
     * certain events, such as tripEnded, tripStarted,...
     *
     * Before calling this function, the service will use [net.belteria.cibo.service.BasicServiceNotificationBuilder]
     */
    fun setServiceNotificationBuilder(builder: ServiceNotificationBuilder) {
        defaultServiceNotificationBuilder = builder
    }
}
