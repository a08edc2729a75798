/*
 * Constructs one shared provider on first access of the Lazy; its AuthApi field starts null.
 */
package com.mb.data.datasources.storage.remote.cas;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UnauthorizedCASApiProvider {

    public static final Lazy instance$delegate = LazyKt.lazy(UnauthorizedCASApiProvider::new);

    public AuthApi api;

    public UnauthorizedCASApiProvider() {
    }
}
