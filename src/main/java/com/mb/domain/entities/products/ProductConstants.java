/*
 * Declares an empty final class with no fields or methods.
 */
package com.mb.domain.entities.products;

public final class ProductConstants {}
