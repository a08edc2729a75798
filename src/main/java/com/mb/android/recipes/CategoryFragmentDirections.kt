package com.mb.android.recipes

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Declares no actions. The private constructor and empty companion leave nothing to create or
 * call.
 */
@StabilityInferred(parameters = 1)
public class CategoryFragmentDirections private constructor() {
  public companion object
}
