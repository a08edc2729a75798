/*
 * Index function that throws a NullPointerException for any index.
 */
package com.mb.android.sessionGraph

internal class ItemsFallbackLambda protected constructor() : (Int) -> Nothing {


    override fun invoke(index: Int): Nothing {
        throw NullPointerException()
    }

}
