/*
 * Function that returns null for every item, whatever its type.
 */
package com.mb.android.sessionGraph

object NullItemContentType : (Any) -> Any?  {


    override fun invoke(item: Any): Any? {
        return null
    }

}
