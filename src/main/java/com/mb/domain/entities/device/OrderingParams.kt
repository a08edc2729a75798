/*
 * Holds an ordering of nullable integers; as a plain class, its equality is by identity.
 */
package com.mb.domain.entities.device

class OrderingParams (val ordering: List<Int?>)
