// Part of the AWS IoT stand-in (AWS can't be reached here): an in-process device-shadow service for AWSIotMqttManager.
package com.amazonaws.mobileconnectors.iot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ShadowBroker {
    private static final String PREFIX = "$aws/things/";
    private static final Map<String, StandInGrill> GRILLS = new LinkedHashMap<>();
    private static final Set<AWSIotMqttManager> CLIENTS = new LinkedHashSet<>();
    private static boolean reachable = true;

    private ShadowBroker() {
    }

    // Registers (or replaces) a grill under its thing name with its initial reported state.
    public static synchronized void addGrill(String thingName, String reportedJson) {
        GRILLS.put(thingName, new StandInGrill(JsonParser.parseString(reportedJson).getAsJsonObject(), now()));
    }

    // Advances every grill by one simulated second and publishes what changed.
    public static synchronized void tick() {
        for (Map.Entry<String, StandInGrill> e : new ArrayList<>(GRILLS.entrySet())) {
            JsonObject previous = e.getValue().document();
            if (e.getValue().tick(now())) {
                publishDocuments(e.getKey(), previous, e.getValue());
            }
        }
    }

    // Takes the service off this phone's network or puts it back: while unreachable, connections drop and connects fail.
    public static void setReachable(boolean value) {
        ArrayList<AWSIotMqttManager> clients;
        synchronized (ShadowBroker.class) {
            reachable = value;
            clients = new ArrayList<>(CLIENTS);
        }
        if (!value) {
            for (AWSIotMqttManager client : clients) {
                client.lose(new java.net.SocketException("Network is unreachable"));
            }
        }
    }

    static synchronized boolean isReachable() {
        return reachable;
    }

    // Forgets all grills, subscribers and stored keystore entries; the service is reachable again.
    public static synchronized void reset() {
        reachable = true;
        GRILLS.clear();
        CLIENTS.clear();
        AWSIotKeystoreHelper.clear();
    }

    static synchronized void register(AWSIotMqttManager client) {
        CLIENTS.add(client);
    }

    static synchronized void publish(String topic, String payload) {
        int shadow = topic.indexOf("/shadow/");
        if (!topic.startsWith(PREFIX) || shadow < 0) {
            return;
        }
        String thing = topic.substring(PREFIX.length(), shadow);
        String op = topic.substring(shadow + "/shadow/".length());
        StandInGrill grill = GRILLS.get(thing);
        // A get for a thing that was never added gets no answer here, where the AWS shadow service
        // replies on get/rejected. An update to such a thing is dropped here, where the service
        // would create its shadow.
        if (grill == null) {
            return;
        }
        if (op.equals("get")) {
            JsonObject doc = grill.document();
            doc.addProperty("timestamp", now());
            deliver(PREFIX + thing + "/shadow/get/accepted", doc);
        } else if (op.equals("update")) {
            JsonElement message;
            // A malformed update is dropped silently, where the service publishes an error on
            // update/rejected.
            try {
                message = JsonParser.parseString(payload);
            } catch (RuntimeException e) {
                return;
            }
            if (!message.isJsonObject() || !message.getAsJsonObject().has("state")
                    || !message.getAsJsonObject().get("state").isJsonObject()) {
                return;
            }
            JsonObject previous = grill.document();
            grill.update(message.getAsJsonObject().getAsJsonObject("state"), now());
            // Only update/documents is published here, whereas the service also sends
            // update/accepted and, when desired and reported differ, update/delta.
            publishDocuments(thing, previous, grill);
        }
    }

    private static void publishDocuments(String thing, JsonObject previous, StandInGrill grill) {
        JsonObject doc = new JsonObject();
        doc.add("previous", previous);
        doc.add("current", grill.document());
        doc.addProperty("timestamp", now());
        deliver(PREFIX + thing + "/shadow/update/documents", doc);
    }

    private static void deliver(String topic, JsonObject message) {
        String payload = message.toString();
        for (AWSIotMqttManager client : new ArrayList<>(CLIENTS)) {
            client.deliver(topic, payload);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
