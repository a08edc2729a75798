package com.mb.android.recipes

/**
 * Declares no actions, and the private constructor means it cannot be created.
 */
public class RecipesFragmentDirections private constructor() {
  public companion object
}
