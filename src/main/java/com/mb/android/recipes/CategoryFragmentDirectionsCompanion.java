/*
 * Empty final class declaring no navigation actions or fields.
 */
package com.mb.android.recipes;

public final class CategoryFragmentDirectionsCompanion {}
