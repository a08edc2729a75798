/*
 * Groups products into an ordered family; products defaults to empty but may be null.
 */
package com.mb.domain.entities.products

data class FamilyEntity(val id: String, val image: String?, val name: String?, val order: Int, val testing: TestingEntity?,
                   val products: List<ProductEntity>? = listOf())
