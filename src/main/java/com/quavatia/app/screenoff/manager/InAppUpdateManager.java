package com.quavatia.app.screenoff.manager;

import A.ContextCompat;

import U2.Task;

import android.content.Context;
import android.content.IntentSender;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;

import d5.Unit;

import r3.AppUpdateInfo;
import r3.AppUpdateManager;
import r3.AppUpdateManagerFactory;
import r3.AppUpdateOptions;

import r5.Function1;

import s1.ColorRes;
import s1.StringRes;

import s5.Intrinsics;

import u3.InstallStateUpdatedListener;

import app.core.ThemeModePrefs;

/**
 * Runs Play in-app updates for one activity and observes its lifecycle. updateType 0 prefers
 * update type 0 where allowed, and falls back to type 1.
 */
public final class InAppUpdateManager implements DefaultLifecycleObserver {
    private final AppCompatActivity activity;
    private final int updateType;
    private final int requestCode;
    private AppUpdateManager appUpdateManager;
    private Snackbar snackbar;

    private final InstallStateUpdatedListener installStateListener;

    public InAppUpdateManager(AppCompatActivity activity, int updateType, int requestCode) {
        Intrinsics.e(activity, "activity");
        this.activity = activity;
        this.updateType = updateType;
        this.requestCode = requestCode;
        // Kept in a field so the same instance can be unregistered in onDestroy. A fresh lambda
        // would not match the registered one.
        this.installStateListener = state -> handleInstallState(this, (InstallState) state);
        // Built before any update callback can run, because dismissSnackbar reads this field.
        createSnackbar();
        this.appUpdateManager = AppUpdateManagerFactory.a(activity);
        // Registering as an observer makes the lifecycle callbacks below run, including the
        // listener cleanup in onDestroy.
        activity.getLifecycle().a(this);
        // Install-state updates are listened to only for update type 0. Unregistering in onDestroy
        // runs in every case.
        if (updateType == 0) {
            AppUpdateManager updateManager = this.appUpdateManager;
            if (updateManager != null) {
                updateManager.e(this.installStateListener);
            }
        }
    }

    private static final Unit onUpdateAvailable(InAppUpdateManager manager, AppUpdateInfo appUpdateInfo) {
        Intrinsics.e(appUpdateInfo, "appUpdateInfo");
        // Only availability 2 starts a flow; any other value does nothing. Type 1 is the fallback,
        // even when type 0 was configured but is not allowed.
        if (appUpdateInfo.d() == 2) {
            if (manager.updateType == 0 && appUpdateInfo.b(0)) {
                manager.startImmediateUpdate(appUpdateInfo);
            } else if (appUpdateInfo.b(1)) {
                manager.startFlexibleUpdate(appUpdateInfo);
            }
        }
        return Unit.a;
    }

    private static final void dispatchResult(Function1 callback, Object result) {
        callback.h(result);
    }

    private final void requestUpdateInfo() {
        AppUpdateManager updateManager = this.appUpdateManager;
        if (updateManager != null) {
            Task infoTask = updateManager.b();
            Intrinsics.d(infoTask, "getAppUpdateInfo(...)");
            final Function1 callback = info -> handleResumedUpdate(this, (AppUpdateInfo) info);
            infoTask.f(result -> dispatchResumedResult(callback, result));
        }
    }

    private static final Unit handleResumedUpdate(InAppUpdateManager manager, AppUpdateInfo appUpdateInfo) {
        Intrinsics.e(appUpdateInfo, "appUpdateInfo");
        // Install status 11 removes the snackbar. Availability 3 relaunches the flow with type 1
        // so an update already in progress continues.
        if (appUpdateInfo.a() == 11) {
            manager.dismissSnackbar();
        }
        if (appUpdateInfo.d() == 3) {
            manager.startFlexibleUpdate(appUpdateInfo);
        }
        return Unit.a;
    }

    private static final void dispatchResumedResult(Function1 callback, Object result) {
        callback.h(result);
    }

    private static final void handleInstallState(InAppUpdateManager manager, InstallState installState) {
        Intrinsics.e(installState, "installState");
        // Only install status 11 is acted on; every other status is ignored.
        if (installState.c() == 11) {
            manager.dismissSnackbar();
        }
    }

    private final void createSnackbar() {
        // Duration -2 keeps the snackbar up until it is dismissed in code. It is anchored to the
        // content view so it appears over the activity layout.
        Snackbar snkbar = Snackbar.q0(this.activity.getWindow().getDecorView().findViewById(android.R.id.content),
                this.activity.getString(StringRes.updateDownloaded), -2);
        ThemeModePrefs themePrefs = ThemeModePrefs.Instance;
        Context context = snkbar.D();
        Intrinsics.d(context, "getContext(...)");
        snkbar.t0(themePrefs.getThemeColor(context, -2));
        snkbar.J().setBackgroundColor(ContextCompat.c(this.activity, ColorRes.snackbarBackground));
        snkbar.s0(this.activity.getString(StringRes.updateInstall), view -> onSnackbarAction(this, view));
        snkbar.x0(5);
        this.snackbar = snkbar;
    }

    private static final void onSnackbarAction(InAppUpdateManager manager, View view) {
        AppUpdateManager updateManager = manager.appUpdateManager;
        if (updateManager != null) {
            updateManager.a();
        }
    }

    private final void dismissSnackbar() {
        Snackbar snackbar = this.snackbar;
        if (snackbar != null) {
            // Hides the snackbar only if it is showing; the following call runs either way.
            if (snackbar.O()) {
                snackbar.z();
            }
            snackbar.b0();
        }
    }

    private final void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            AppUpdateManager updateManager = this.appUpdateManager;
            if (updateManager != null) {
                // If the update intent cannot be sent, the exception is swallowed: no flow starts
                // and nothing is reported.
                updateManager.d(appUpdateInfo, this.activity, AppUpdateOptions.d(0).a(), this.requestCode);
            }
        } catch (IntentSender.SendIntentException ignored) {
        }
    }

    private final void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            AppUpdateManager updateManager = this.appUpdateManager;
            if (updateManager != null) {
                updateManager.d(appUpdateInfo, this.activity, AppUpdateOptions.d(1).a(), this.requestCode);
            }
        } catch (IntentSender.SendIntentException ignored) {
        }
    }

    private final void unregisterInstallListener() {
        AppUpdateManager updateManager = this.appUpdateManager;
        if (updateManager != null) {
            updateManager.c(this.installStateListener);
        }
    }

    @Override
    public void a(LifecycleOwner owner) {
        Intrinsics.e(owner, "owner");
        // Queries update info again every time this callback fires, so an update started earlier
        // can be picked up.
        requestUpdateInfo();
    }

    @Override
    public void b(LifecycleOwner owner) {
        androidx.lifecycle.c_2.a(this, owner);
    }

    @Override
    public void d(LifecycleOwner owner) {
        androidx.lifecycle.c_2.c(this, owner);
    }

    /**
     * Public entry point. It fetches update info asynchronously and decides in onUpdateAvailable,
     * and does nothing when no manager exists.
     */
    public final void checkForUpdate() {
        AppUpdateManager updateManager = this.appUpdateManager;
        if (updateManager != null) {
            Task infoTask = updateManager.b();
            Intrinsics.d(infoTask, "getAppUpdateInfo(...)");
            final Function1 callback = info -> onUpdateAvailable(this, (AppUpdateInfo) info);
            infoTask.f(result -> dispatchResult(callback, result));
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.e(owner, "owner");
        // Pairs with the listener registration in the constructor.
        unregisterInstallListener();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        androidx.lifecycle.c_2.d(this, owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        androidx.lifecycle.c_2.e(this, owner);
    }
}
