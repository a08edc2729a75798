/*
 * Holds one composable lambda for the create-account scene, built once when the class loads and
 * shared by every caller.
 */
package com.mb.android.authentication.createAccount;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class CreateAccountComposables {
    public static final ComposableLambda CreateAccountLambda = ComposableLambdaKt.composableLambdaInstance(855139608, false, ComposableSingletons$CreateAccountSceneKt$lambda_1$1.INSTANCE);
}
