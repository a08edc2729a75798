/*
 * Restores and saves state through a SavedStateRegistryImpl and exposes a SavedStateRegistry built
 * on that controller. performRestore must run once, before the lifecycle reaches STARTED, and
 * keeps the bundle stored under a fixed key. performSave merges that bundle with the current
 * output of each provider and writes the result back under the same key.
 */
package app.savedstate2;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.lifecycle.Lifecycle;

import app.savedstate2.impl.SavedStateRegistryImpl;
import app.tls.ServiceLocator;
import app.util.BundleUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.E_2;

public final class SavedStateRegistryHelper {
   public final SavedStateRegistryImpl controller;
   public final SavedStateRegistry registry;

   public SavedStateRegistryHelper(SavedStateRegistryImpl controller) {
      this.controller = controller;
      this.registry = new SavedStateRegistry(this.controller);
   }

   public final void performRestore(Bundle savedState) {
      SavedStateRegistryImpl impl = this.controller;
      // The controller is attached here if needed, so callers need not call performAttach first.
      if(!impl.attached) {
         impl.performAttach();
      }

      Lifecycle lifecycle = impl.owner.getLifecycle();
      // "^ true" and the outer "!" cancel out, so this throws exactly when the state is at least
      // STARTED. RESUMED gives !(true ^ true), which is true, and throws. CREATED gives false and
      // proceeds.
      if(!(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED) ^ true)) {
         StringBuilder message = new StringBuilder();
         message.append("performRestore cannot be called when owner is ");
         message.append(lifecycle.getCurrentState());
         throw new IllegalStateException(message.toString().toString());
      } else if(impl.restored) {
         throw new IllegalStateException("SavedStateRegistry was already restored.");
      } else {
         Bundle restoredState = null;
         if(savedState != null && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            restoredState = ServiceLocator.getBundle(savedState, "androidx.lifecycle.BundlableSavedStateRegistry.key");
         }

         impl.restoredState = restoredState;
         // Set even when no bundle was found, so a second call always throws.
         impl.restored = true;
      }
   }

   public final void performSave(Bundle outBundle) {
      SavedStateRegistryImpl impl = this.controller;
      E_2.Y();
      Bundle components = BundleKt.bundleOf((Pair[])Arrays.copyOf(new Pair[0], 0));
      // Restored entries go in first, then provider output is written under each provider's key.
      Bundle restoredState = impl.restoredState;
      if(restoredState != null) {
         components.putAll(restoredState);
      }

      synchronized(impl.lock) {
         for(Map.Entry entry : (Set<Map.Entry>)impl.providers.entrySet()) {
            BundleUtils.putBundle(components, (String)entry.getKey(), ((SavedStateProvider)entry.getValue()).saveState());
         }
      }

      // If nothing was collected, the key is not written, and a later restore leaves restoredState
      // null.
      if(!components.isEmpty()) {
         BundleUtils.putBundle(outBundle, "androidx.lifecycle.BundlableSavedStateRegistry.key", components);
      }
   }
}
