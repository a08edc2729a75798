/*
 * Returns a new ProductRepo each time the object is invoked.
 */
package com.mb.data.repositories

internal object ProductRepoFactory: () -> ProductRepo {
    override fun invoke(): ProductRepo = ProductRepo()
}
