/*
 * Keeps one tracking session's data as JSON-lines files in a folder named after the id, and builds
 * a Bundle from them. start creates each file and then registers the event and beacon appenders as
 * Controller listeners and the log appender with the logging Configuration. From then on,
 * controller updates and log messages are appended as they arrive, while check-out info is added
 * by direct calls. getBundle and the list properties read the files back. Appends are silently
 * dropped while a file is missing, so start must run before any data is recorded, and nothing is
 * recorded after delete.
 */
package net.belteria.tracking

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import net.belteria.common.io.File
import net.belteria.common.io.FileManager
import net.belteria.common.logger.Appender
import net.belteria.common.logger.Configuration
import net.belteria.common.logger.Logging
import net.belteria.common.logger.LoggingLevel
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.common.util.ISO8601DateTimeSerializer

class BundleBuilder(
    context: Context,
    id: String,
) {
    /**
     * delete removes this folder and exists checks it, so both act on every file of this id
     * together.
     */
    private val storageDir = createFile(context, "belteria/$id/")

    private val logAppender =
        LogAppender(createFile(context, "belteria/$id/logs.txt"))

    private val eventAppender =
        EventAppender(createFile(context, "belteria/$id/events.txt"))

    private val beaconAppender =
        BeaconAppender(createFile(context, "belteria/$id/beacons.txt"))

    private val checkOutInfoAppender =
        CheckOutInfoAppender(createFile(context, "belteria/$id/checkOutInfo.txt"))

    private val lastSentFile = createFile(context, "belteria/$id/lastSent.txt")


    /**
     * Reads events first because the bundle's begin and end times come from the first and last
     * stored event, so an empty file yields null. bundleId, label and note become tripId,
     * clientName and organizationName. Any other throwable is logged along with the events and
     * also yields null.
     */
    fun getBundle(
        context: Context,
        bundleId: String? = null,
        label: String? = null,
        note: String? = null,
    ) : Bundle?{
        val events = eventAppender.events()
        try {
            if (events.isEmpty()) {
                builderLogger.error { "getBundle: events list is empty!" }
                return null
            }

            val logs = logAppender.logEntries()
            val beacons = beaconAppender.beacons()
            // A failure while deriving waypoints leaves wayPoints null instead of failing the
            // whole bundle.
            val wayPoints = runCatching {
                Bundle.WayPoint.fromEvents(events)
            }.getOrNull()
            val config = Bundle.AdditionalInfo.createWithContext(
                context = context,
            )

            // Begin and end follow file order, which is append order, not sorted time; send is the
            // moment the bundle is built.
            val oTimestamps = Bundle.Timestamps(
                begin = events.first().datetime,
                end = events.last().datetime,
                send = DateTime(),
            )

            return Bundle(
                tripId = bundleId,
                clientName = label,
                organizationName = note,
                timestamps = oTimestamps,
                wayPoints = wayPoints,
                beacons = beacons,
                additionalInfo = config,
                rawData = events,
                logs = logs,
            )
        }catch (e: Throwable){
            builderLogger.error(e) { "getBundle: encountered Exception!" }
            builderLogger.error { "getBundle: Events ${events}" }
            return null
        }
    }

    /**
     * Only setLastSentInfo fills this cache, so getLastSentInfo rereads the file on every call
     * until a value has been set.
     */
    private var cachedLastSentInfo: LastSentInfo? = null

    /**
     * Returns null when the file is absent, when read returns null, or when its text is not valid
     * LastSentInfo JSON; each failure except the absent file is logged.
     */
    fun getLastSentInfo(): LastSentInfo? {
        return cachedLastSentInfo
            ?: run {
                if (!lastSentFile.exists()) return null
                val fileData = lastSentFile.read()
                if (fileData == null) {
                    builderLogger.error { "LastSentFile does not exists!" }
                    return null
                }
                try {
                    val data = fileData.decodeToString()
                    val info = Json.decodeFromString(LastSentInfo.serializer(), data)
                    info
                } catch (e: Throwable) {
                    builderLogger.error(e) { "getLastSentInfo: failed to decode LastSentFile!" }
                    return null
                }
            }
    }

    fun setLastSentInfo(lastSentInfo: LastSentInfo) {
        // Removing and recreating the file makes the write start from an empty file, so it holds
        // exactly one JSON object.
        lastSentFile.remove()
        lastSentFile.create()
        val data = Json.encodeToString(LastSentInfo.serializer(), lastSentInfo)
        lastSentFile.write(data)
        this.cachedLastSentInfo = lastSentInfo

    }

    /**
     * Each appender creates its file before it starts listening, because append discards entries
     * while the file does not exist.
     */
    fun start(trackingController: Controller) {
        logAppender.start()
        eventAppender.start(trackingController)
        beaconAppender.start(trackingController)
        checkOutInfoAppender.start()
    }

    /**
     * Check-out info is only added through addCheckOutInfo, so it has no registration to undo
     * here.
     */
    fun stop(trackingController: Controller) {
        eventAppender.stop(trackingController)
        beaconAppender.stop(trackingController)
        logAppender.stop()
    }

    private fun createFile(context: Context, path: String): File {
        return context.resourcesManager.createFileInDocumentsFolder(path)
    }

    fun addCheckOutInfo(info: Bundle.CheckOutInfo) {
        checkOutInfoAppender.add(info)
    }

    fun addEvent(event: Event) {
        eventAppender.onUpdate(event)
    }

    fun delete() {
        storageDir.remove()
    }

    fun exists(): Boolean = storageDir.exists()

    /**
     * Stores entries of type T one per line, each line being the JSON encoding produced by
     * serializer.
     */
    class FileAppender<T>(val file: File, private val serializer: KSerializer<T>) {
        fun create() {
            builderLogger.trace { "Creating file at ${file.path()}" }
            // The parent is everything before the last '/', e.g. "belteria/abc/events.txt" gives
            // "belteria/abc".
            val parentDir = file.path().substringBeforeLast('/')
            // Failures to create the directory or the file are only logged, so create always
            // returns normally.
            if (!FileManager.exists(parentDir)) {
                builderLogger.trace { "Creating directory $parentDir" }
                val result = FileManager.mkdirs(parentDir)
                if (!result) builderLogger.error { "Creating directory failed! $parentDir" }
            }else{
                builderLogger.trace { "Directory already exists: $parentDir" }
            }
            if (!file.exists()) {
                builderLogger.trace { "Creating file ${file.path()}" }
                val result = file.create()
                if (!result) builderLogger.error { "Creating file failed! $parentDir" }
            }else{
                builderLogger.trace { "File already exists ${file.path()}" }
            }
        }

        // Blank lines are skipped, and a line that fails to decode is logged and dropped, so one
        // damaged line does not hide the rest. A missing file gives an empty list.
        fun entries(): List<T> {
            return lines()
                ?.filter {
                    it.length > 0
                }
                ?.mapNotNull {
                    try {
                        Json.decodeFromString(serializer, it)
                    } catch (e: Throwable) {
                        Logging.logger(this::class.simpleName ?: "FileAppender")
                            .error(e) { "Failed to decode string '$it'" }
                        null
                    }
                }
                ?.toList()
                ?: emptyList()
        }

        fun append(entry: T) {
            // Nothing is written before create has run or after the file has been removed.
            if (!file.exists()) return
            val string = Json.encodeToString(serializer, entry)
            // The write happens inside file.useLocked and adds the encoded entry followed by a
            // line break.
            file.useLocked { it.appendLine(string) }
        }

        // Null when the file does not exist or readText returns null; entries turns that into an
        // empty list.
        fun lines(): Sequence<String>? =
            if (file.exists()) file.readText()?.lineSequence() else null

        fun remove() {
            file.remove()
        }
    }

    /**
     * Records controller events, except beacon updates, to the events file.
     */
    class EventAppender(file: File) : Controller.Listener {

        private val fileAppender = FileAppender<Event>(file, Event.serializer())

        fun start(trackingController: Controller) {
            fileAppender.create()
            trackingController.addListener(this)
        }

        override fun onUpdate(event: Event) {
            // Beacon data is kept by BeaconAppender, so it is not stored with events
            if (event.action == Event.Action.BeaconUpdate) return
            // Events that carry beacon info are stored as a copy with beaconInfo set to null, so
            // the events file holds no beacon data.
            if (event.beaconInfo == null) {
                fileAppender.append(event)
            } else {
                val storedEvent = event.copy(beaconInfo = null)
                fileAppender.append(storedEvent)
            }
        }

        fun events(): List<Event> {
            return fileAppender.entries()
        }

        fun stop(trackingController: Controller) {
            trackingController.removeListener(this)
        }

    }

    /**
     * Stores check-out info as it is added; duplicates stay in the file and are removed only when
     * read.
     */
    class CheckOutInfoAppender(file: File) {

        private val fileAppender =
            FileAppender<Bundle.CheckOutInfo>(file, Bundle.CheckOutInfo.serializer())

        fun start() {
            fileAppender.create()
        }

        fun add(checkOutInfo: Bundle.CheckOutInfo) {
            fileAppender.append(checkOutInfo)
        }

        fun checkOutInfo(): List<Bundle.CheckOutInfo> {
            return fileAppender.entries().distinct()
        }

    }

    /**
     * Records beacons seen in BeaconUpdate events, each stamped with the event's datetime.
     */
    class BeaconAppender(file: File) : Controller.Listener {

        /**
         * Seen beacons are kept only in memory for this instance, so a new instance may append
         * beacons the file already holds; beacons() hides such repeats with distinct.
         */
        private val currentBeacons = mutableSetOf<Bundle.Beacon>()

        private val fileAppender =
            FileAppender<Bundle.Beacon>(file, Bundle.Beacon.serializer())

        fun start(trackingController: Controller) {
            fileAppender.create()
            trackingController.addListener(this)
        }

        fun beacons(): List<Bundle.Beacon> {
            return fileAppender.entries().distinct()
        }

        fun stop(trackingController: Controller) {
            trackingController.removeListener(this)
        }


        override fun onUpdate(event: Event) {
            if (event.action != Event.Action.BeaconUpdate) return
            // A BeaconUpdate event must carry beaconInfo; a null here throws.
            val beaconInfo = event.beaconInfo!!
            val beacons =
                beaconInfo.map { Bundle.Beacon(it.uuid, it.major, it.minor, event.datetime) }
            beacons.forEach { beacon ->
                if (currentBeacons.add(beacon)) fileAppender.append(beacon)
            }
        }


    }

    /**
     * Receives warn, info and error messages from the logging Configuration; debug and trace are
     * ignored.
     */
    class LogAppender(file: File) : Appender {

        private val fileAppender = FileAppender<Bundle.LogEntry>(file, Bundle.LogEntry.serializer())

        fun start() {
            fileAppender.create()
            Configuration.addAppender(this)
        }

        override fun debug(message: Any?) = Unit

        private fun log(message: String, level: Int) {
            // Only the part before the first ": " is kept, e.g. "getBundle: events list is empty!"
            // is stored as tag "getBundle". A message without ": " is kept whole.
            val tag = message.substringBefore(": ")
            // The stored level is the LoggingLevel ordinal plus one, with the current time.
            val logEntry = Bundle.LogEntry(tag, level + 1, DateTime())
            fileAppender.append(logEntry)
        }

        override fun error(message: Any?) {
            log(message.toString(), LoggingLevel.ERROR.ordinal)
        }

        override fun info(message: Any?) {
            log(message.toString(), LoggingLevel.INFO.ordinal)
        }

        fun logEntries(): List<Bundle.LogEntry> {
            return fileAppender.entries()
        }

        fun stop() {
            Configuration.removeAppender(this)
        }

        override fun trace(message: Any?) = Unit

        override fun warn(message: Any?) {
            log(message.toString(), LoggingLevel.WARN.ordinal)
        }

    }

    /**
     * Each of these properties decodes its file again on every access, so the result reflects all
     * appends made so far.
     */
    val beacons: List<Bundle.Beacon>
        get() {
            return beaconAppender.beacons()
        }

    val checkOutInfo: List<Bundle.CheckOutInfo>
        get() {
            return checkOutInfoAppender.checkOutInfo()
        }

    val events: List<Event>
        get() {
            return eventAppender.events()
        }

    val logs: List<Bundle.LogEntry>
        get() {
            return logAppender.logEntries()
        }

    /**
     * Persisted as a single JSON object in lastSent.txt. datetime defaults to the time of
     * construction and is serialized with ISO8601DateTimeSerializer.
     */
    @Serializable
    data class LastSentInfo(
        val lastEventIdx: Int,
        val lastWayPointIdx: Int,
        @Serializable(with = ISO8601DateTimeSerializer::class)
        val datetime: DateTime = DateTime(),
    )


}
