/*
 * Keeps one lazily created shared provider, whose public AwsPolicyApi field stays null until some
 * caller assigns it.
 */
package com.mb.data.datasources.storage.remote.cas;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CASPolicyAPIProvider {

    public static final Lazy instance$delegate = LazyKt.lazy(CASPolicyAPIProvider$Companion$instance$2.INSTANCE);

    public AwsPolicyApi api;

    public CASPolicyAPIProvider() {
    }
}
