/*
 * Drives one BLE connection to a grill. The constructor wires a scanner and a GATT callback, each
 * through its own ConnectionCallbacks that points back to this manager, and onDeviceFound turns
 * the first scan match into a Device. Results leave through stateCallback as a state paired with a
 * device. The public fields are shared state that ConnectionCallbacks writes directly, for example
 * resetting failureCount on success or clearing connectionPending on a pairing failure.
 */
package app.connection;

import android.content.Context;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

import com.google.android.gms.common.api.internal.BleScanner;
import com.google.android.gms.measurement.internal.AppContext;
import com.mb.android.MasterbuiltApplication;
import com.mb.data.datasources.ble.connection.SmokerGattCallback;
import com.mb.data.datasources.ble.scan.AdvertisementData;
import com.mb.data.datasources.ble.utils.ScanParserUtils;
import com.mb.domain.architecture.AppGlobals;
import com.mb.domain.entities.device.Device;
import com.mb.domain.entities.device.control.state.DeviceConnectionState;
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability;
import com.mb.domain.entities.device.internalElements.capabilities.Capability;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BleConnectionManager {
    public static BleConnectionManager instance;
    public boolean connectionPending;
    /**
     * Reset to zero each time a connection completes.
     */
    public int failureCount;
    /**
     * All pending callbacks on this handler are dropped when pairing fails.
     */
    public final Handler handler;
    public int connectionAttempts;
    public boolean isDisconnectRequested;
    public final BleScanner deviceDiscovery;
    public final SmokerGattCallback bleConnection;
    public final Function1<byte[], Unit> listener;
    public final TimeoutTask timeoutTask;
    /**
     * Gets each state change with its device; the device is null for CONNECTION_FAILED after a
     * pairing failure.
     */
    public final Function2<DeviceConnectionState, Device, Unit> stateCallback;

    public BleConnectionManager(Function2<DeviceConnectionState, Device, Unit> stateCallback, Function1<byte[], Unit> listener) {
        this.stateCallback = stateCallback;
        this.listener = listener;
        // The no-argument Handler binds to the calling thread's Looper, so the manager must be
        // built on a thread that has one.
        this.handler = new Handler();
        // The scanner and the GATT callback each get their own callbacks object, and both write
        // back to this manager's fields.
        ConnectionCallbacks registryCallbacks = new ConnectionCallbacks(this);
        this.deviceDiscovery = new BleScanner(registryCallbacks);
        // Reads the application holder before the context is resolved.
        MasterbuiltApplication application = AppGlobals.application;
        Context context = AppContext.context();
        ConnectionCallbacks gattCallbacks = new ConnectionCallbacks(this);
        this.bleConnection = new SmokerGattCallback(context, gattCallbacks);
        this.timeoutTask = new TimeoutTask(this, 0);
    }

    /** The first catalogue match of a scan: stop scanning and report the grill, its BLE address taken from the result. */
    public void onDeviceFound(AdvertisementData advertisementData, ScanResult result) {
        // Only the first match is handled; while found stays true, later results return here.
        if (deviceDiscovery.found) {
            return;
        }
        deviceDiscovery.found = true;
        deviceDiscovery.forceStop();
        Device device = ScanParserUtils.INSTANCE.parseAdvertisementData(advertisementData);
        for (Capability capability : device.getCapabilities()) {
            // The address is copied only when a ScanResult was passed; with null, each Bluetooth
            // capability keeps what parsing gave it.
            if (capability instanceof BluetoothCommunicationCapability && result != null) {
                ((BluetoothCommunicationCapability) capability).setAddress(result.getDevice().getAddress());
            }
        }
        stateCallback.invoke(DeviceConnectionState.SCAN_DEVICE_FOUND, device);
    }
}
