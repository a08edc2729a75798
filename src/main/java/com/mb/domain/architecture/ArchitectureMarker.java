package com.mb.domain.architecture;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * The session Gson's exclusion strategy (SessionTypeRegistry keeps one instance of it): fields
 * marked with RuntimeMarker are neither written nor read.
 */
public final class ArchitectureMarker implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(RuntimeMarker.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
