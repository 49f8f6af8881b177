/*
 * Stores a saved-state registry owner as a view tag under TagKeys.viewTagKey; passing null
 * replaces it with null.
 */
package app.savedstate;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewOwnerUtils {
    public static final void setViewOwner(View view, SavedStateRegistryOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(TagKeys.viewTagKey, owner);
    }
}
