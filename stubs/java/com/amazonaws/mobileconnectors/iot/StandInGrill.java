// Part of the AWS IoT stand-in (AWS can't be reached here): one grill's device shadow and a simple simulated grill behind it.
package com.amazonaws.mobileconnectors.iot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Holds one grill's shadow as a reported object, a desired object and a version. Metadata mirrors
 * each of the two objects, and every leaf in it carries the timestamp of its last write. update
 * merges the requested desired values and at once reports what the simulated grill does in
 * response, raising the version on every call. tick moves temperatures, probes, timers and updates
 * one step and raises the version only when something changed. document returns deep copies of all
 * of it.
 */
final class StandInGrill {
    private final JsonObject reported;
    private JsonObject desired = new JsonObject();
    private final JsonObject reportedMeta = new JsonObject();
    private JsonObject desiredMeta = new JsonObject();
    private long version = 1;

    StandInGrill(JsonObject reported, long timestamp) {
        this.reported = reported;
        stamp(reportedMeta, reported, timestamp);
    }

    JsonObject document() {
        JsonObject state = new JsonObject();
        state.add("reported", reported.deepCopy());
        if (desired.size() > 0) {
            state.add("desired", desired.deepCopy());
        }
        JsonObject metadata = new JsonObject();
        metadata.add("desired", desiredMeta.deepCopy());
        metadata.add("reported", reportedMeta.deepCopy());
        // The document carries only state, metadata and version, whereas a shadow read from AWS
        // IoT also has a top-level timestamp and, when desired and reported differ, a delta
        // section.
        JsonObject doc = new JsonObject();
        doc.add("state", state);
        doc.add("metadata", metadata);
        doc.addProperty("version", version);
        return doc;
    }

    // Applies {"desired":..,"reported":..}; the grill then reports what was asked for.
    void update(JsonObject state, long timestamp) {
        JsonElement d = state.get("desired");
        if (d != null && d.isJsonNull()) {
            desired = new JsonObject();
            desiredMeta = new JsonObject();
        } else if (d != null && d.isJsonObject()) {
            merge(desired, d.getAsJsonObject());
            stamp(desiredMeta, d.getAsJsonObject(), timestamp);
            report(follow(d.getAsJsonObject()), timestamp);
        }
        // A reported value of null is passed over here, while AWS IoT deletes the whole reported
        // section when an update sets it to null.
        JsonElement r = state.get("reported");
        if (r != null && r.isJsonObject()) {
            report(r.getAsJsonObject(), timestamp);
        }
        version++;
    }

    private JsonObject follow(JsonObject asked) {
        JsonObject delta = new JsonObject();
        for (String key : new String[] {"pwrOn", "fah", "heat", "probes", "accs", "trigger"}) {
            if (asked.has(key)) {
                delta.add(key, asked.get(key).deepCopy());
            }
        }
        if (asked.has("fah") && bool(asked, "fah") != (!reported.has("fah") || bool(reported, "fah"))) {
            // a grill set to another unit reports its temperature and its targets in that unit
            boolean fah = bool(asked, "fah");
            if (reported.has("mainTemp")) {
                delta.addProperty("mainTemp", convert(reported.get("mainTemp").getAsDouble(), fah));
            }
            JsonObject heat = obj(reported, "heat");
            if (heat != null && !asked.has("heat")) {
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> e : heat.entrySet()) {
                    JsonObject h = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : null;
                    if (h != null && h.has("trgt")) {
                        JsonObject nh = new JsonObject();
                        nh.addProperty("trgt", convert(h.get("trgt").getAsDouble(), fah));
                        out.add(e.getKey(), nh);
                    }
                }
                delta.add("heat", out);
            }
        }
        if (asked.has("accs") && !reported.has("notifications")) {
            JsonObject notifications = new JsonObject();
            notifications.addProperty("high_temp", 0);
            notifications.addProperty("low_temp", 0);
            delta.add("notifications", notifications);
        }
        if (asked.has("trigger") && asked.get("trigger").isJsonPrimitive()) {
            int trigger = asked.get("trigger").getAsInt();
            if (trigger == 1 || trigger == 2) {
                delta.addProperty("update", trigger == 1 ? 1 : 3);
            }
        }
        JsonObject timers = obj(asked, "timers");
        if (timers != null) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : timers.entrySet()) {
                if (!e.getValue().isJsonObject()) {
                    out.add(e.getKey(), e.getValue().deepCopy());
                    continue;
                }
                JsonObject t = e.getValue().getAsJsonObject().deepCopy();
                if (t.has("trgt")) {
                    t.addProperty("current", "dwn".equals(e.getKey()) ? t.get("trgt").getAsInt() : 0);
                }
                out.add(e.getKey(), t);
            }
            delta.add("timers", out);
        }
        return delta;
    }

    // One simulated second: temperatures step towards their targets, timers count, updates finish.
    boolean tick(long timestamp) {
        JsonObject delta = new JsonObject();
        boolean on = bool(reported, "pwrOn");
        double target = !reported.has("fah") || bool(reported, "fah") ? 70 : 21;
        JsonObject heat = obj(reported, "heat");
        for (String t : new String[] {"t2", "t1"}) {
            JsonObject h = obj(heat, t);
            if (on && h != null && bool(h, "heating") && h.has("trgt")) {
                target = h.get("trgt").getAsDouble();
                break;
            }
        }
        if (reported.has("mainTemp")) {
            double temp = reported.get("mainTemp").getAsDouble();
            double next = step(temp, target, 5);
            if (next != temp) {
                delta.addProperty("mainTemp", next);
            }
        }
        JsonObject probes = obj(reported, "probes");
        if (on && probes != null) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : probes.entrySet()) {
                JsonObject p = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : null;
                if (p != null && p.has("temp") && p.has("trgt")) {
                    double temp = p.get("temp").getAsDouble();
                    double trgt = p.get("trgt").getAsDouble();
                    if (trgt > temp) {
                        JsonObject np = new JsonObject();
                        np.addProperty("temp", step(temp, trgt, 2));
                        out.add(e.getKey(), np);
                    }
                }
            }
            if (out.size() > 0) {
                delta.add("probes", out);
            }
        }
        JsonObject timers = obj(reported, "timers");
        if (timers != null) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : timers.entrySet()) {
                JsonObject t = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : null;
                if (t == null || bool(t, "paused")) {
                    continue;
                }
                int current = t.has("current") ? t.get("current").getAsInt() : 0;
                int trgt = t.has("trgt") ? t.get("trgt").getAsInt() : 0;
                int next = "dwn".equals(e.getKey()) ? Math.max(0, current - 1)
                        : "up".equals(e.getKey()) && current < trgt ? current + 1 : current;
                if (next != current) {
                    JsonObject nt = new JsonObject();
                    nt.addProperty("current", next);
                    out.add(e.getKey(), nt);
                }
            }
            if (out.size() > 0) {
                delta.add("timers", out);
            }
        }
        if (reported.has("update")) {
            int update = reported.get("update").getAsInt();
            if (update == 1 || update == 3) {
                delta.addProperty("update", 0);
            }
        }
        if (delta.size() == 0) {
            return false;
        }
        report(delta, timestamp);
        version++;
        return true;
    }

    private void report(JsonObject delta, long timestamp) {
        merge(reported, delta);
        stamp(reportedMeta, delta, timestamp);
    }

    private static long convert(double temperature, boolean toFahrenheit) {
        return Math.round(toFahrenheit ? temperature * 9 / 5 + 32 : (temperature - 32) * 5 / 9);
    }

    private static double step(double value, double target, double step) {
        return Math.abs(target - value) <= step ? target : value + Math.signum(target - value) * step;
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    // Deep merge; a null value removes the key.
    private static void merge(JsonObject target, JsonObject delta) {
        for (Map.Entry<String, JsonElement> e : delta.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                target.remove(e.getKey());
            } else if (v.isJsonObject()) {
                JsonObject child = obj(target, e.getKey());
                if (child == null) {
                    child = new JsonObject();
                    target.add(e.getKey(), child);
                }
                merge(child, v.getAsJsonObject());
            } else {
                target.add(e.getKey(), v.deepCopy());
            }
        }
    }

    // Metadata mirrors the state: each leaf becomes {"timestamp": seconds}.
    private static void stamp(JsonObject meta, JsonObject delta, long timestamp) {
        for (Map.Entry<String, JsonElement> e : delta.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                meta.remove(e.getKey());
            } else if (v.isJsonObject()) {
                JsonObject child = obj(meta, e.getKey());
                if (child == null || child.has("timestamp")) {
                    child = new JsonObject();
                    meta.add(e.getKey(), child);
                }
                stamp(child, v.getAsJsonObject(), timestamp);
            } else {
                JsonObject leaf = new JsonObject();
                leaf.addProperty("timestamp", timestamp);
                meta.add(e.getKey(), leaf);
            }
        }
    }
}
