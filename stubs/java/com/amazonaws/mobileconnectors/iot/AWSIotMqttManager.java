// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.mobileconnectors.iot;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

// In-process: publishes go to ShadowBroker; status and messages are reported synchronously.
public class AWSIotMqttManager {
    private final String clientId;
    private final String endpoint;
    private final Map<String, AWSIotMqttNewMessageCallback> subscriptions = new LinkedHashMap<>();
    private AWSIotMqttClientStatusCallback statusCallback;
    private boolean autoResubscribe = true;
    private boolean disconnected;

    public AWSIotMqttManager(String clientId, String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    public void setAutoResubscribe(boolean autoResubscribe) {
        this.autoResubscribe = autoResubscribe;
    }

    /**
     * The keystore is ignored and nothing connects to the endpoint, whereas the SDK uses the
     * keystore's certificate and key for a TLS connection to the endpoint.
     */
    public void connect(KeyStore keyStore, AWSIotMqttClientStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
        disconnected = false;
        statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null);
        if (!ShadowBroker.isReachable()) {
            lose(new java.net.SocketException("Network is unreachable"));
            return;
        }
        statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null);
    }

    // The connection fails (the service can't be reached): ConnectionLost with the cause.
    void lose(Throwable cause) {
        AWSIotMqttClientStatusCallback callback = statusCallback;
        if (disconnected || callback == null) {
            return;
        }
        disconnected = true;
        statusCallback = null;
        callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, cause);
    }

    // A manual disconnect reports ConnectionLost with no throwable; the app guards it with its manualDisconnect flag.
    public void disconnect() {
        disconnected = true;
        if (!autoResubscribe) {
            synchronized (subscriptions) {
                subscriptions.clear();
            }
        }
        AWSIotMqttClientStatusCallback callback = statusCallback;
        statusCallback = null;
        if (callback != null) {
            callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, null);
        }
    }

    /**
     * qos is ignored here, while the SDK sends the subscription to the broker at the requested
     * QoS.
     */
    public void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        synchronized (subscriptions) {
            subscriptions.put(topic, callback);
        }
        ShadowBroker.register(this);
    }

    public void unsubscribeTopic(String topic) {
        synchronized (subscriptions) {
            subscriptions.remove(topic);
        }
    }

    public void publishString(String str, String topic, AWSIotMqttQos qos) {
        if (!disconnected) {
            ShadowBroker.publish(topic, str);
        }
    }

    void deliver(String topic, String payload) {
        AWSIotMqttNewMessageCallback callback;
        synchronized (subscriptions) {
            callback = disconnected ? null : subscriptions.get(topic);
        }
        if (callback != null) {
            callback.onMessageArrived(topic, payload.getBytes(StandardCharsets.UTF_8));
        }
    }
}
