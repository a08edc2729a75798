/*
 * Holds one int id constant that is assigned in the static initializer.
 */
package app.savedstate2;

public abstract class SavedStateIds {
   public static final int view_tree_saved_state_registry_owner;


   static {
      view_tree_saved_state_registry_owner = 2131362931;
   }
}
