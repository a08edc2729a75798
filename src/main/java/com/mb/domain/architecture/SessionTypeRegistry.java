/*
 * Fills two SessionTemperatures registries once, in a static initializer at class load: one rooted
 * at Capability with twelve subtypes, each labelled with its simple class name, and one rooted at
 * TemperatureUnit with Fahrenheit and Celsius labels. The filled registries are published through
 * the static final fields capabilities and units. holder supplies the shared exclusion strategy,
 * which skips fields annotated with RuntimeMarker.
 */
package com.mb.domain.architecture;

import com.mb.domain.entities.device.internalElements.capabilities.Capability;
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability;
import com.mb.domain.entities.device.internalElements.capabilities.BroilerCapability;
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability;
import com.mb.domain.entities.device.internalElements.capabilities.CloudCommunicationCapability;
import com.mb.domain.entities.device.internalElements.capabilities.DoorCapability;
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability;
import capability.GrillModeCapability;
import com.mb.domain.entities.device.internalElements.capabilities.LidCapability;
import capability.SessionGraphCapability;
import com.mb.domain.entities.device.internalElements.capabilities.SmokeOnDemandCapability;
import com.mb.domain.entities.device.internalElements.capabilities.SmokerCapability;
import com.mb.domain.entities.device.internalElements.capabilities.TimerCapability;

import com.mb.domain.entities.device.internalElements.temperature.CelsiusTemperature;
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature;
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit;

import kotlin.LazyKt;

/** Subtype registrations for capabilities and temperature units. */
public abstract class SessionTypeRegistry {

    /**
     * One instance is enough, because shouldSkipField only checks a field for RuntimeMarker and
     * keeps no state.
     */
    public static final ArchitectureMarker holder = new ArchitectureMarker();
    public static final SessionTemperatures capabilities;
    public static final SessionTemperatures units;

    static {
        // A new Capability subtype needs its own line here to get registered, with a label
        // distinct from the others.
        SessionTemperatures capabilityTypes = new SessionTemperatures(Capability.class);
        capabilityTypes.registerSubtype(BluetoothCommunicationCapability.class, "BluetoothCommunicationCapability");
        capabilityTypes.registerSubtype(BroilerCapability.class, "BroilerCapability");
        capabilityTypes.registerSubtype(CloudControlCapability.class, "CloudControlCapability");
        capabilityTypes.registerSubtype(CloudCommunicationCapability.class, "CloudCommunicationCapability");
        capabilityTypes.registerSubtype(DoorCapability.class, "DoorCapability");
        capabilityTypes.registerSubtype(FanCapability.class, "FanCapability");
        capabilityTypes.registerSubtype(GrillModeCapability.class, "GrillModeCapability");
        capabilityTypes.registerSubtype(LidCapability.class, "LidCapability");
        capabilityTypes.registerSubtype(SessionGraphCapability.class, "SessionGraphCapability");
        capabilityTypes.registerSubtype(SmokeOnDemandCapability.class, "SmokeOnDemandCapability");
        capabilityTypes.registerSubtype(SmokerCapability.class, "SmokerCapability");
        capabilityTypes.registerSubtype(TimerCapability.class, "TimerCapability");
        // Assigned only after every registration, so the field holds the completed registry.
        capabilities = capabilityTypes;
        // The second registry follows the same pattern, rooted at TemperatureUnit instead of
        // Capability.
        SessionTemperatures unitTypes = new SessionTemperatures(TemperatureUnit.class);
        // These labels are short unit names, not the class names used for capabilities.
        unitTypes.registerSubtype(FahrenheitTemperature.class, "Fahrenheit");
        unitTypes.registerSubtype(CelsiusTemperature.class, "Celsius");
        // Published last, after both unit subtypes are registered.
        units = unitTypes;
        LazyKt.lazy(GsonBuilderInitializer.INSTANCE);
    }
}
