/*
 * Describes a BLE device with writable services and requests a service by writing that service's
 * data to its characteristic on the device. A request looks up the service and needs a context,
 * which is transient and therefore null after deserialization. It keeps its BLEServiceConnector in
 * a file-wide set guarded by a mutex until the connector reports completion. The result is then
 * passed to the callback.
 */
package net.belteria.tracking

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.belteria.common.util.BLEServiceConnector
import net.belteria.common.util.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.belteria.common.logger.Logging
import net.belteria.common.util.concurrent.runBlocking

@Serializable
class Connectible(private val uuid: String, private val serviceUUID: String, @Transient private var context: Context? = null, val services: List<Service> ){

    @Serializable
    class Service(val code: Int = -1, val name: String, internal val characteristic: String, internal val data: ByteArray) {

        /**
         * Equality and hashCode use only name and characteristic, so code and data do not affect
         * them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Service

            if (name != other.name) return false
            if (characteristic != other.characteristic) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + characteristic.hashCode()
            return result
        }

        companion object {
            const val StopRequestCode = 1
            const val ServiceRequest = 2
            const val DoorSignalRequest = 4
        }

    }

    fun requestService(code: Int, callback: ((Boolean) -> Unit)? ) {
        // Takes the first service with that code; if none matches, the callback gets false.
        val service = services.find { it.code == code }

        if(service == null) {
            logger.error { "Could not find service with code $code" }
            callback?.invoke(false)
            return
        }

        requestService(service, callback)
    }

    fun requestService(service: Service, callback: ((Boolean) -> Unit)? ) {

        val contextLocal = context
        if(contextLocal == null) {
            logger.error { "Can not request service without a context. $service" }
            callback?.invoke(false)
            return
        }

        val bleServiceConnector = BLEServiceConnector(contextLocal) { success, connector ->
            connectors.remove(connector)
            logger.debug("CheckConnectible"){ "connectors after remove: $connectors" }

            callback?.invoke(success)
        }
        // The connector is added before writeValue so that a completion arriving during the write
        // finds it to remove.
        connectors.add(bleServiceConnector)
        logger.debug("CheckConnectible"){ "connectors:  $connectors" }
        bleServiceConnector.writeValue(uuid, serviceUUID, service.characteristic, service.data)
    }

}

private val logger by lazy { Logging.logger("Connectible") }

/**
 * This set is shared by every Connectible; runBlocking makes add and remove block the calling
 * thread until the mutex is free.
 */
private val connectors = object {
    private val set = mutableSetOf<BLEServiceConnector>()
    private val mutex = Mutex()
    fun add(connector: BLEServiceConnector) = runBlocking { mutex.withLock { set.add(connector) } }
    fun remove(connector: BLEServiceConnector) =
        runBlocking { mutex.withLock { set.remove(connector) } }
}
