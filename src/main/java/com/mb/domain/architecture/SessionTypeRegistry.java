package com.mb.domain.architecture;

import capability.Capability;
import capability.BluetoothCommunicationCapability;
import capability.BroilerCapability;
import capability.CloudControlCapability;
import capability.CloudCommunicationCapability;
import capability.DoorCapability;
import capability.FanCapability;
import capability.GrillModeCapability;
import capability.LidCapability;
import capability.SessionGraphCapability;
import capability.SmokeOnDemandCapability;
import capability.SmokerCapability;
import capability.TimerCapability;

import temperature.Celsius;
import temperature.Fahrenheit;
import temperature.TemperatureUnit;

import kotlin.LazyKt;

/** Subtype registrations for capabilities and temperature units. */
public abstract class SessionTypeRegistry {

    public static final ArchitectureMarker holder = new ArchitectureMarker();
    public static final SessionTemperatures capabilities;
    public static final SessionTemperatures units;

    static {
        // Labels are plain strings, separate from the classes; renaming a class leaves its label
        // unchanged unless edited here. Two subtypes must not share a label.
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
        // Published only after every registration, so other threads never see a partly filled
        // registry.
        capabilities = capabilityTypes;
        // Temperature units get their own registry, with labels that follow the same class-name
        // pattern.
        SessionTemperatures unitTypes = new SessionTemperatures(TemperatureUnit.class);
        unitTypes.registerSubtype(Fahrenheit.class, "Fahrenheit");
        unitTypes.registerSubtype(Celsius.class, "Celsius");
        units = unitTypes;
        LazyKt.lazy(CustomSessionGsonBuilder$gsonBuilder$2.INSTANCE);
    }
}
