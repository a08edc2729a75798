/*
 * Holds three static ComposableLambda singletons created once at class load. Each wraps a lambda
 * INSTANCE under a fixed int key with tracking set to false, so callers reuse the same instance
 * instead of allocating a new one.
 */
package com.mb.android.sessionGraph;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ViewSessionsComposables {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(861816977, false, ComposableSingletons$ViewSessionsSceneKt$lambda_1$1.INSTANCE);

    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-438187072, false, ComposableSingletons$ViewSessionsSceneKt$lambda_2$1.INSTANCE);

    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(1699104234, false, ComposableSingletons$ViewSessionsSceneKt$lambda_3$1.INSTANCE);
}
