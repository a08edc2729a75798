package com.mb.domain.entities.device.control.state

import android.os.Handler
import app.log.LogRouter
import com.mb.data.datasources.aws.connection.AwsConnectionManager
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceStateObserver
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.domain.notifier.NotifierType
import java.util.concurrent.ConcurrentHashMap

/**
 * With a null deviceRepository, every method only logs. A non-null deviceRepository must be a
 * DeviceRepo, or the casts below throw ClassCastException.
 */
class DeviceConnectionStateEntity(private val deviceRepository: DeviceStateObserver? = null) {
    var deviceState: DeviceConnectionState? = null
    var device: DeviceCallbacks? = null

    /**
     * The broadcast is posted to the observers' Handler, so it runs later on that handler's
     * thread, not on the caller's.
     */
    fun broadcastDeviceStateSnapshot() {
        if (deviceRepository != null) {
            val repository = deviceRepository as DeviceRepo
            LogRouter.log("c", "broadcastCurrentDeviceState", NotifierType.SYSTEM_ONLY)
            val observers = repository.observers
            (observers.handler as Handler).post {
                // Every observer hears the last broadcast state again, with null as the second
                // argument; with none stored yet nobody is called.
                val snapshot = observers.lastState as DeviceConnectionStateEntity? ?: return@post
                @Suppress("UNCHECKED_CAST")
                for (registration in (observers.registrations as ConcurrentHashMap<*, ObserverRegistration>).values) {
                    registration.observer(snapshot, null)
                }
            }
        }
    }

    /**
     * The state is applied to the device before dataCallback is invoked, so listeners read the
     * updated values. The device must be a SmokerDevice, and a null dataCallback means nothing is
     * sent.
     */
    fun broadcastUpdateDeviceStateSnapshot(device: DeviceCallbacks, deviceState: DeviceState) {
        if (deviceRepository != null) {
            (device as SmokerDevice).applyState(deviceState)
            AwsConnectionManager.dataCallback?.invoke(DeviceConnectionState.DEVICE_DATA_UPDATED,device)
        }
    }


    /**
     * Observers are keyed by objectId, so registering the same objectId again replaces the earlier
     * observer. The callback must be a (DeviceConnectionStateEntity, Any?) -> Unit; the cast is
     * unchecked and a mismatch fails only when the callback is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    fun observe(registration: ObserverRegistration, getCurrentSnapshot: Boolean) {
        LogRouter.log(
            "DeviceStateEntity",
            "attempt to register observer"
        )
        if (deviceRepository != null) {
            val observers = (deviceRepository as DeviceRepo).observers
            val stateObservers = observers.registrations as ConcurrentHashMap<String, ObserverRegistration>
            val observerId = registration.objectId
            stateObservers[observerId]
            stateObservers[observerId] = registration
            // hand the current snapshot to the new observer right away, if asked for
            val currentSnapshot = observers.lastState as DeviceConnectionStateEntity?
            if (getCurrentSnapshot && currentSnapshot != null) {
                registration.observer(currentSnapshot, null)
            }
            LogRouter.log(
                "c",
                "observer registered " + registration + ".objectId",
                NotifierType.SYSTEM_ONLY
            )
        }
    }

    /**
     * This method is used to remove an observer from the device state.
     * @param observer The ObserverRegistration to be removed.
     * @param key The key of the observer to be removed.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeObserver(observer: ObserverRegistration?, key: String?) {
        LogRouter.log("DeviceStateEntity", "remove observer")
        // A non-null observer takes precedence. key is used only when observer is null, and a null
        // or empty key then removes nothing.
        if (observer!= null && deviceRepository != null) {
            (deviceRepository as DeviceRepo).removeObserver(observer)
        } else if (!key.isNullOrEmpty() && deviceRepository != null) {
            val observers = (deviceRepository as DeviceRepo).observers
            (observers.registrations as ConcurrentHashMap<String, ObserverRegistration>).remove(key)
        }
    }

}
