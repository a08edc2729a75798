/*
 * Wraps a one-argument function as a LiveData Observer whose identity is the wrapped function, so
 * two adapters around the same function compare equal and hash alike. The kind value selects a
 * branch in every method, but both branches behave the same.
 */
package com.mb.android.authentication.createAccount

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer forwarding each change to a function
class FunctionObserverAdapter(
    private val `function`: (Any?) -> Unit,
    private val kind: Int
) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Any other Observer that is also a FunctionAdapter matches when its delegate equals this
        // function; anything else, including null, is unequal.
        return when(kind) {
            in 0..10 -> {
                if(other !is Observer<*> || other !is FunctionAdapter)
                    false
                else
                    function == other.getFunctionDelegate()
            }
            else -> {
                if(other !is Observer<*> || other !is FunctionAdapter)
                    false
                else
                    function.equals(other.getFunctionDelegate())
            }
        }
    }

    /**
     * Every kind hands back the wrapped function.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when(kind) {
            in 0..10 -> function
            else -> function
        }
    }

    override fun hashCode(): Int {
        return when(kind) {
            in 0..10 -> function.hashCode()
            else -> function.hashCode()
        }
    }

    /**
     * Each emitted value, null included, goes straight to the function.
     */
    override fun onChanged(t: Any?) {
        when(kind) {
            in 0..10 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
