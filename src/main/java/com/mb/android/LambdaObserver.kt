/*
 * Wraps a lambda as a LiveData observer. Equality and hash follow the wrapped function, so any
 * observer adapting the same function counts as equal, for example when it is removed.
 */
package com.mb.android

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * convenience class for using observe with lambda function
 */
class LambdaObserver(private val function: (Any?) -> Unit, private val kind: Int) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    /**
     * Matches by delegate, not identity; the kind value plays no part in equality.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter &&
                function == other.getFunctionDelegate()

    override fun hashCode() = function.hashCode()

    override fun getFunctionDelegate() = function
}
