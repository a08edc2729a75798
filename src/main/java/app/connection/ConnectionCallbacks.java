/*
 * Receives connection events from the scanner and GATT callback, logs each under the MBBT_CNCT
 * tag, and writes the outcome into the manager's shared fields before passing a state on through
 * its stateCallback.
 */
package app.connection;

import app.log.LogRouter;

import com.mb.domain.entities.device.Device;
import com.mb.domain.entities.device.control.state.DeviceConnectionState;
import com.mb.domain.notifier.NotifierType;

public final class ConnectionCallbacks {
    public final BleConnectionManager manager;

    public ConnectionCallbacks(BleConnectionManager bleConnectionManager) {
        this.manager = bleConnectionManager;
    }

    public void logDeviceInformationCompleted() {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onDeviceInformationCompleted");
    }

    public void logReading() {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onReading");
    }

    public void logWriting() {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onWriting");
    }

    public void onConnectionCompleted(Device device) {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onConnectionCompleted");
        // A completed connection resets the failure count, so later failures start counting from
        // zero.
        this.manager.failureCount = 0;
        this.manager.stateCallback.invoke(DeviceConnectionState.CONNECTED, device);
    }

    public void onPairingFailed() {
        // Unlike the other events, this one is logged with the EXTERNAL notifier type.
        LogRouter.logWithDefaultType("MBBT_CNCT", "onPairingFailed", NotifierType.EXTERNAL);
        this.manager.isDisconnectRequested = true;
        this.manager.connectionPending = false;
        // A null token removes every queued callback and message, so nothing scheduled on the
        // handler runs after the failure.
        this.manager.handler.removeCallbacksAndMessages(null);
        this.manager.stateCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null);
    }
}
