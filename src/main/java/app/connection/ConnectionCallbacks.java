package app.connection;

import app.log.LogRouter;

import com.mb.domain.entities.device.DeviceInfo;
import com.mb.domain.entities.device.control.state.DeviceConnectionState;
import com.mb.domain.notifier.NotifierType;

public final class ConnectionCallbacks {
    public final BleConnectionManager manager;

    public ConnectionCallbacks(BleConnectionManager bleConnectionManager) {
        this.manager = bleConnectionManager;
    }

    public static void logDeviceInformationCompleted() {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onDeviceInformationCompleted");
    }

    public static void logReading() {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onReading");
    }

    public static void logWriting() {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onWriting");
    }

    public void onConnectionCompleted(DeviceInfo device) {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onConnectionCompleted");
        this.manager.failureCount = 0;
        this.manager.stateCallback.invoke(DeviceConnectionState.CONNECTED, device);
    }

    public void onPairingFailed() {
        LogRouter.logWithDefaultType("MBBT_CNCT", "onPairingFailed", NotifierType.EXTERNAL);
        this.manager.pairingInProgress = true;
        this.manager.connectionPending = false;
        this.manager.handler.removeCallbacksAndMessages(null);
        this.manager.stateCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null);
    }
}
