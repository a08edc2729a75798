package app.connection;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.api.internal.F_2;
import com.google.android.gms.measurement.internal.x;
import com.mb.android.MasterbuiltApplication;
import com.mb.data.datasources.ble.connection.SmokerGattCallback;
import com.mb.domain.architecture.AppGlobals;

import function.OneArgFunction;
import function.TwoArgFunction;

public final class BleConnectionManager {
    public static BleConnectionManager instance;
    public boolean connectionPending;
    public int failureCount;
    public final Handler handler;
    public int connectionAttempts;
    public boolean pairingInProgress;
    public final F_2 callbackRegistry;
    public final SmokerGattCallback bleConnection;
    public final OneArgFunction listener;
    public final TimeoutTask timeoutTask;
    public final TwoArgFunction stateCallback;

    public BleConnectionManager(TwoArgFunction stateCallback, OneArgFunction listener) {
        this.stateCallback = stateCallback;
        this.listener = listener;
        this.handler = new Handler();
        ConnectionCallbacks registryCallbacks = new ConnectionCallbacks(this);
        this.callbackRegistry = new F_2(registryCallbacks);
        // Reads the application holder before the context is resolved.
        MasterbuiltApplication application = AppGlobals.application;
        Context context = x.b();
        ConnectionCallbacks gattCallbacks = new ConnectionCallbacks(this);
        this.bleConnection = new SmokerGattCallback(context, gattCallbacks);
        this.timeoutTask = new TimeoutTask(this, 0);
    }
}
