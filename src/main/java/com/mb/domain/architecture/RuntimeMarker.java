/*
 * Marks fields that ArchitectureMarker tells the session Gson to skip.
 */
package com.mb.domain.architecture;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RUNTIME retention is required, because getAnnotation finds it reflectively.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
}
