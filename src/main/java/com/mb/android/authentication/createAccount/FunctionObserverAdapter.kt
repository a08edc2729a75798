package com.mb.android.authentication.createAccount

import androidx.lifecycle.Observer
import androidx.lifecycle.i_2
import kotlin.jvm.internal.FunctionAdapter

// Observer forwarding each change to a function; kinds outside 0..10 hold an i_2
class FunctionObserverAdapter(
    private val `function`: (Any?) -> Unit,
    private val kind: Int
) : Observer<Any?>, FunctionAdapter {
    /**
     * Equal only to another Observer that is also a FunctionAdapter whose delegate equals this
     * function, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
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
                    (function as i_2).equals(other.getFunctionDelegate())
            }
        }
    }

    /**
     * For kinds outside 0..10 the cast throws if function is not an i_2.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when(kind) {
            in 0..10 -> function
            else -> function as i_2
        }
    }

    override fun hashCode(): Int {
        return when(kind) {
            in 0..10 -> function.hashCode()
            else -> (function as i_2).hashCode()
        }
    }

    /**
     * Forwards every value, null included, to the function unchanged.
     */
    override fun onChanged(t: Any?) {
        when(kind) {
            in 0..10 -> function.invoke(t)
            else -> (function as i_2).invoke(t)
        }
    }
}
