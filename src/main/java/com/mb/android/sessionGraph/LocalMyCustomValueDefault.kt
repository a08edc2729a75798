/*
 * Supplies the fixed string "Default Value" each time it is invoked.
 */
package com.mb.android.sessionGraph

internal object LocalMyCustomValueDefault : Function0<String> {
    override fun invoke(): String {
        return "Default Value"
    }
}
