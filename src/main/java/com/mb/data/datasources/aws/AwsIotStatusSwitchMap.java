/*
 * Translates the four MQTT client status constants into case numbers 1 to 4 for switch statements,
 * indexed by each constant's ordinal. Each assignment sits in its own try block, so a constant
 * missing at run time leaves its slot 0 instead of failing class initialization.
 */
package com.mb.data.datasources.aws;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;

public abstract class AwsIotStatusSwitchMap {
    public static final int[] $SwitchMap$com$amazonaws$mobileconnectors$iot$AWSIotMqttClientStatusCallback$AWSIotMqttClientStatus;

    static {
        // Any status not listed below keeps the default 0.
        int[] switchMap = new int[AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.values().length];
        try {
            switchMap[AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amazonaws$mobileconnectors$iot$AWSIotMqttClientStatusCallback$AWSIotMqttClientStatus = switchMap;
    }
}
