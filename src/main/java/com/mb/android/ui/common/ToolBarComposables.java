/*
 * Holds three Compose lambdas, each built once when the class loads by wrapping a singleton body
 * with composableLambdaInstance under a fixed integer key and with tracking off. The class only
 * carries these static fields.
 */
package com.mb.android.ui.common;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ToolBarComposables {
    public static final ComposableLambda toolBarComposable1 = ComposableLambdaKt.composableLambdaInstance(-2127506222, false, ComposableSingletons$ToolBarKt$lambda_1$1.INSTANCE);

    public static final ComposableLambda toolBarComposable2 = ComposableLambdaKt.composableLambdaInstance(1166524507, false, ComposableSingletons$ToolBarKt$lambda_2$1.INSTANCE);

    public static final ComposableLambda toolBarComposable3 = ComposableLambdaKt.composableLambdaInstance(1059480004, false, ComposableSingletons$ToolBarKt$lambda_3$1.INSTANCE);
}
