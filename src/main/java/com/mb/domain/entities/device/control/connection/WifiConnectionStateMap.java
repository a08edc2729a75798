/*
 * Maps each GetWifiNetworksUseCase.WifiConnectionState ordinal to a switch case number, following
 * the scan and write order: SCANNING_NETWORKS 1, NO_NETWORK_FOUND 2, NETWORKS_FOUND 3,
 * WRITING_NETWORKS_DATA 4, FINISHED_WRITING_DATA 5.
 */
package com.mb.domain.entities.device.control.connection;

// Ordinal lookup table for switches over GetWifiNetworksUseCase.WifiConnectionState.
public abstract class WifiConnectionStateMap {
    /**
     * Read as table[state.ordinal()]; a result of 0 means the state has no case in this table.
     */
    public static final int[] $SwitchMap$com$mb$domain$entities$device$control$connection$GetWifiNetworksUseCase$WifiConnectionState;

    static {
        // Length comes from values(), so the table always covers every constant the loaded enum
        // has.
        int[] is = new int[GetWifiNetworksUseCase.WifiConnectionState.values().length];
        // Each guarded assignment tolerates a constant missing at run time: the NoSuchFieldError
        // is dropped and that slot keeps 0.
        try {
            is[GetWifiNetworksUseCase.WifiConnectionState.SCANNING_NETWORKS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[GetWifiNetworksUseCase.WifiConnectionState.NO_NETWORK_FOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[GetWifiNetworksUseCase.WifiConnectionState.NETWORKS_FOUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[GetWifiNetworksUseCase.WifiConnectionState.WRITING_NETWORKS_DATA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[GetWifiNetworksUseCase.WifiConnectionState.FINISHED_WRITING_DATA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$control$connection$GetWifiNetworksUseCase$WifiConnectionState = is;
    }
}
