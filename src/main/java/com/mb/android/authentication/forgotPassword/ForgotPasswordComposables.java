/*
 * Holds four composable lambdas for the forgot-password scene, each created once when the class
 * loads from its matching content singleton.
 */
package com.mb.android.authentication.forgotPassword;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ForgotPasswordComposables {
    /**
     * Each instance is made with its tracked flag false and kept in a static field, so every
     * caller shares the same lambda object instead of building a new one on each use.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1603204296, false, ComposableSingletons$ForgotPasswordSceneKt$lambda_1$1.INSTANCE);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1875640583, false, ComposableSingletons$ForgotPasswordSceneKt$lambda_2$1.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-761512968, false, ComposableSingletons$ForgotPasswordSceneKt$lambda_3$1.INSTANCE);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(1594915031, false, ComposableSingletons$ForgotPasswordSceneKt$lambda_4$1.INSTANCE);
}
