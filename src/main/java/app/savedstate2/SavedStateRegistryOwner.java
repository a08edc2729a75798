package app.savedstate2;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that also exposes its SavedStateRegistry.
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
   SavedStateRegistry getSavedStateRegistry();
}
