/*
 * Builds a new FakedProductRepo each time the object is invoked.
 */
package com.mb.data.repositories

internal object FakedProductRepoFactory: () -> FakedProductRepo {
    override fun invoke(): FakedProductRepo = FakedProductRepo()
}
