/*
 * Holds the view-tag id that saved-state registry owners are stored under.
 */
package app.savedstate;

import androidx.savedstate.R;

public abstract class TagKeys {
    public static int viewTagKey = R.id.view_tree_saved_state_registry_owner;
}
