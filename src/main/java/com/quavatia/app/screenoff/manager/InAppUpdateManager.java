/*
 * Checks Google Play for an app update for one activity, starts the update flow, and offers to
 * install a downloaded flexible update. The constructor builds the install snackbar, creates the
 * AppUpdateManager, adds itself as a lifecycle observer and, for FLEXIBLE, registers an
 * install-state listener. The host must call checkForUpdate to start a flow. Every onResume
 * queries again, showing the snackbar for a finished download or resuming an IMMEDIATE update
 * already in progress. The snackbar action calls completeUpdate, and onDestroy removes the
 * listener.
 */
package com.quavatia.app.screenoff.manager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;

import android.content.Context;
import android.content.IntentSender;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;

import com.quavatia.app.screenoff.R;
import kotlin.Unit;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.core.ThemeModePrefs;

/**
 * Runs Play in-app updates for one activity and observes its lifecycle. updateType FLEXIBLE prefers
 * the flexible flow where allowed, and falls back to IMMEDIATE.
 */
public final class InAppUpdateManager implements DefaultLifecycleObserver {
    private final AppCompatActivity activity;
    /**
     * An AppUpdateType constant. Only FLEXIBLE changes behaviour; any other value leads to
     * IMMEDIATE flows when Play allows them.
     */
    private final int updateType;
    /**
     * Passed to startUpdateFlowForResult for both flow types, so the activity's result callback
     * receives this same code.
     */
    private final int requestCode;
    /**
     * Assigned only in the constructor. Each use is null-guarded anyway.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Created once in the constructor and reused for every show.
     */
    private Snackbar snackbar;

    /**
     * Kept in a field so that onDestroy can unregister the same instance that was registered.
     */
    private final InstallStateUpdatedListener installStateListener;

    public InAppUpdateManager(AppCompatActivity activity, int updateType, int requestCode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.updateType = updateType;
        this.requestCode = requestCode;
        // The lambda captures this during construction. It only runs after registration below,
        // when all fields are set.
        this.installStateListener = state -> handleInstallState(this, (InstallState) state);
        // Built before any update callback can run, because showSnackbar reads this field.
        createSnackbar();
        // Created after the snackbar and before the listener registration, which needs this
        // manager.
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
        // If the activity is already started or resumed, the lifecycle replays the missed events,
        // so onResume may run right away.
        activity.getLifecycle().addObserver(this);
        // Install-state updates are listened to only for update type FLEXIBLE. Unregistering in
        // onDestroy runs in every case.
        if (updateType == AppUpdateType.FLEXIBLE) {
            AppUpdateManager updateManager = this.appUpdateManager;
            if (updateManager != null) {
                updateManager.registerListener(this.installStateListener);
            }
        }
    }

    /**
     * Success callback for checkForUpdate. Example: with updateType FLEXIBLE and availability
     * UPDATE_AVAILABLE, if Play allows only IMMEDIATE, startImmediateUpdate runs; if it allows
     * neither type, nothing starts. Returns Unit because it is the body of a Kotlin Function1.
     */
    private static final Unit onUpdateAvailable(InAppUpdateManager manager, AppUpdateInfo appUpdateInfo) {
        Intrinsics.checkNotNullParameter(appUpdateInfo, "appUpdateInfo");
        // Only UPDATE_AVAILABLE starts a flow; any other value does nothing. IMMEDIATE is the
        // fallback, even when FLEXIBLE was configured but is not allowed.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (manager.updateType == AppUpdateType.FLEXIBLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                manager.startFlexibleUpdate(appUpdateInfo);
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                manager.startImmediateUpdate(appUpdateInfo);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Forwards the task result to the Function1. The cast to AppUpdateInfo happens inside the
     * callback.
     */
    private static final void dispatchResult(Function1 callback, Object result) {
        callback.invoke(result);
    }

    /**
     * Called from each onResume. Only a successful result is handled, because no failure listener
     * is attached.
     */
    private final void requestUpdateInfo() {
        AppUpdateManager updateManager = this.appUpdateManager;
        if (updateManager != null) {
            Task infoTask = updateManager.getAppUpdateInfo();
            Intrinsics.checkNotNullExpressionValue(infoTask, "getAppUpdateInfo(...)");
            final Function1 callback = info -> handleResumedUpdate(this, (AppUpdateInfo) info);
            infoTask.addOnSuccessListener(result -> dispatchResumedResult(callback, result));
        }
    }

    /**
     * The two checks are independent, so a single info object can both show the snackbar and
     * relaunch the immediate flow.
     */
    private static final Unit handleResumedUpdate(InAppUpdateManager manager, AppUpdateInfo appUpdateInfo) {
        Intrinsics.checkNotNullParameter(appUpdateInfo, "appUpdateInfo");
        // A DOWNLOADED install shows the snackbar. DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        // relaunches the IMMEDIATE flow so an update already in progress continues.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            manager.showSnackbar();
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            manager.startImmediateUpdate(appUpdateInfo);
        }
        return Unit.INSTANCE;
    }

    private static final void dispatchResumedResult(Function1 callback, Object result) {
        callback.invoke(result);
    }

    /**
     * Receives install-state updates from Play. These arrive only when the manager was built with
     * FLEXIBLE, since only then is the listener registered.
     */
    private static final void handleInstallState(InAppUpdateManager manager, InstallState installState) {
        Intrinsics.checkNotNullParameter(installState, "installState");
        // Only InstallStatus.DOWNLOADED is acted on; every other status is ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            manager.showSnackbar();
        }
    }

    /**
     * Runs once, from the constructor. Snackbar.make needs a non-null view, so the activity's
     * content frame must be reachable when the manager is constructed.
     */
    private final void createSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed in code. It is anchored to
        // the content view so it appears over the activity layout.
        Snackbar snackbar = Snackbar.make(this.activity.getWindow().getDecorView().findViewById(android.R.id.content),
                this.activity.getString(R.string.updateDownloaded), Snackbar.LENGTH_INDEFINITE);
        Context context = snackbar.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        snackbar.setActionTextColor(ThemeModePrefs.Instance.getThemeColor(context, -2));
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this.activity, R.color.snackbarBackground));
        // The install action goes through onSnackbarAction to completeUpdate.
        snackbar.setAction(this.activity.getString(R.string.updateInstall), view -> onSnackbarAction(this, view));
        snackbar.setTextMaxLines(5);
        this.snackbar = snackbar;
    }

    /**
     * completeUpdate asks Play to install the downloaded flexible update, which restarts the app.
     */
    private static final void onSnackbarAction(InAppUpdateManager manager, View view) {
        AppUpdateManager updateManager = manager.appUpdateManager;
        if (updateManager != null) {
            updateManager.completeUpdate();
        }
    }

    private final void showSnackbar() {
        Snackbar snackbar = this.snackbar;
        if (snackbar != null) {
            // Hides the snackbar only if it is showing; the show below runs either way.
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
            snackbar.show();
        }
    }

    /**
     * A SendIntentException raised while launching the flow is swallowed, so the attempt simply
     * ends; startImmediateUpdate behaves the same way.
     */
    private final void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            AppUpdateManager updateManager = this.appUpdateManager;
            if (updateManager != null) {
                updateManager.startUpdateFlowForResult(appUpdateInfo, this.activity, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(), this.requestCode);
            }
        } catch (IntentSender.SendIntentException ignored) {
        }
    }

    private final void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            AppUpdateManager updateManager = this.appUpdateManager;
            if (updateManager != null) {
                updateManager.startUpdateFlowForResult(appUpdateInfo, this.activity, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(), this.requestCode);
            }
        } catch (IntentSender.SendIntentException ignored) {
        }
    }

    private final void unregisterInstallListener() {
        AppUpdateManager updateManager = this.appUpdateManager;
        if (updateManager != null) {
            updateManager.unregisterListener(this.installStateListener);
        }
    }

    /**
     * Querying on every resume re-evaluates the update state after returning from the Play flow or
     * from the background.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        requestUpdateInfo();
    }

    /**
     * This override and the other plain lifecycle overrides only delegate to the interface
     * defaults, which do nothing.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * Each call sends a fresh info query. Construction alone never starts an update flow.
     */
    public final void checkForUpdate() {
        AppUpdateManager updateManager = this.appUpdateManager;
        if (updateManager != null) {
            Task infoTask = updateManager.getAppUpdateInfo();
            Intrinsics.checkNotNullExpressionValue(infoTask, "getAppUpdateInfo(...)");
            final Function1 callback = info -> onUpdateAvailable(this, (AppUpdateInfo) info);
            infoTask.addOnSuccessListener(result -> dispatchResult(callback, result));
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        unregisterInstallListener();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
