/*
 * Holds one composable lambda for the sign-in scene, created once when the class loads and shared
 * by all callers.
 */
package com.mb.android.authentication.signin;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SignInComposables {
    public static final ComposableLambda signInLambda = ComposableLambdaKt.composableLambdaInstance(30239136, false, ComposableSingletons$SignInSceneKt$lambda_1$1.INSTANCE);
}
