/*
 * Callback interface whose only method is handed a SavedStateRegistryOwner.
 */
package app.savedstate2;

public interface AutoRecreatedListener {
   void onRecreated(SavedStateRegistryOwner owner);
}
