/*
 * Wraps a SavedStateRegistry for an owner. attach hooks the registry and a Recreator into the
 * owner's lifecycle, performRestore loads saved state, and performSave writes it out. attach must
 * run while the lifecycle is still INITIALIZED, and restore must happen before STARTED;
 * performRestore attaches on its own if needed.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StateRestorer {
    public static final Factory Companion = new Factory(null);
    private final AlarmCallback owner;
    private final SavedStateRegistry registry;
    /**
     * Set by attach so performRestore attaches only once.
     */
    private boolean attached;

    private StateRestorer(AlarmCallback owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public StateRestorer(AlarmCallback owner, DefaultConstructorMarker marker) {
        this(owner);
    }

    public static StateRestorer create(AlarmCallback owner) {
        return Companion.create(owner);
    }

    public final SavedStateRegistry getRegistry() {
        return this.registry;
    }

    public final void attach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.owner));
        this.registry.performAttach(lifecycle);
        this.attached = true;
    }

    /**
     * If no attach happened earlier and the lifecycle is already past INITIALIZED, the call throws
     * from attach.
     */
    public final void performRestore(Bundle bundle) {
        if (!this.attached) {
            attach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Example: an owner in CREATED may still restore, while STARTED or RESUMED throws.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            String state = String.valueOf(lifecycle.getCurrentState());
            throw new IllegalStateException(("performRestore cannot be called when owner is " + state).toString());
        }
        this.registry.performRestore(bundle);
    }

    public final void performSave(Bundle outBundle) {
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        // Writes the registry's state into the bundle the caller supplies.
        this.registry.performSave(outBundle);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null owner before building a new, unattached restorer.
         */
        public final StateRestorer create(AlarmCallback owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return new StateRestorer(owner, null);
        }

        private Factory() {
        }
    }
}
