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

    // Forgets all grills, subscribers and stored keystore entries.
    public static synchronized void reset() {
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
        if (grill == null) {
            return;
        }
        if (op.equals("get")) {
            JsonObject doc = grill.document();
            doc.addProperty("timestamp", now());
            deliver(PREFIX + thing + "/shadow/get/accepted", doc);
        } else if (op.equals("update")) {
            JsonElement message;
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
