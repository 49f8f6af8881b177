/*
 * Accessibility service used as a command receiver. It ignores accessibility events and
 * interrupts. onStartCommand maps an incoming intent action to a global action, either locking the
 * screen or going home. A null intent, a null or empty action, or any other action does nothing
 * before the call passes to the base class.
 */
package com.quavatia.app.screenoff.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenOffAccessibilityService extends AccessibilityService {
    /**
     * Action strings an incoming intent must carry; they are matched by exact string equality.
     */
    private static final String AS_PERFORM_GLOBAL_ACTION_HOME = "com.quavatia.app.screenoff.accessibility.as_perform_global_action_home";
    private static final String AS_PERFORM_GLOBAL_ACTION_LOCK_SCREEN = "com.quavatia.app.screenoff.accessibility.as_perform_global_action_lock_screen";
    public static final Companion companion = new Companion(null);

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all action handling and goes straight to the base call.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.length() > 0) {
                if (Intrinsics.areEqual(action, AS_PERFORM_GLOBAL_ACTION_LOCK_SCREEN)) {
                    // GLOBAL_ACTION_LOCK_SCREEN exists only from API 28, so the lock request
                    // does nothing on older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
                    }
                } else if (Intrinsics.areEqual(action, AS_PERFORM_GLOBAL_ACTION_HOME)) {
                    // GLOBAL_ACTION_HOME needs no version check.
                    performGlobalAction(GLOBAL_ACTION_HOME);
                }
            }
        }
        // The base return value is used in every case, whether or not a global action ran.
        return super.onStartCommand(intent, flags, startId);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
