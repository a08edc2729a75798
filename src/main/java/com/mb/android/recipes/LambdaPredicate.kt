/*
 * Adapts a Kotlin (Any) -> Boolean function to java.util.function.Predicate; every predicateType
 * returns the function's own result.
 */
package com.mb.android.recipes

import java.util.function.Predicate

class LambdaPredicate(val predicate: (Any) -> Boolean, val predicateType: Int): Predicate<Any> {
    override fun test(item: Any): Boolean {
        return when(predicateType) {
            0 -> predicate(item)
            else -> predicate(item)
        }
    }


}
