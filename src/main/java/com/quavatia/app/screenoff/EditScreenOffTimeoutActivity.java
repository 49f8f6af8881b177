/*
 * Lets the user edit two lists of screen-off timeout values, a used list and an unused list, each
 * shown in a two-column grid backed by a ReorderableTimeoutAdapter. setupContent wires the
 * buttons, creates or reuses both adapters, then asks ScheduleRepository for a map that is handed
 * to both adapters through setAvailable. Adapter change callbacks refresh the count views and show
 * one reused snackbar for user adds and removals. Saving writes both lists through
 * TimeoutValueManager, switches the current timeout to the first used value when the current one
 * is not among them, sets RESULT_OK and finishes. Both lists also travel through the saved-state
 * bundle.
 */
package com.quavatia.app.screenoff;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PermissionChecker;
import app.ads.TimeoutValueManager;
import app.ads.TimeoutValueManager.TimeoutValueList;
import app.core.AppUtils;
import app.core.BaseActivity;
import app.core.ThemeModePrefs;
import app.sleeptimer.dialog.CustomTimerDialog;
import app.timeout.ui.ReorderableTimeoutAdapter;
import app.timeout.ui.ReorderableTimeoutAdapter.ListAction;
import app.timeout.ui.TimeoutDragListener;
import app.ui.binding.DualListBinding;

import androidx.core.content.ContextCompat;

import androidx.core.os.BundleCompat;

import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class EditScreenOffTimeoutActivity extends BaseActivity implements CustomTimerDialog.TimeSelectListener {
    /**
     * Created once in setupUsedList and reused when the content is set up again, so its contents
     * survive onConfigurationChanged.
     */
    private ReorderableTimeoutAdapter usedListAdapter;
    private ReorderableTimeoutAdapter unusedListAdapter;
    /**
     * Built on the first showMessage call. Later messages change its text instead of creating a
     * new one.
     */
    private Snackbar snackbar;
    /**
     * The last map delivered by the repository, which reloadLists hands to the adapters again. It
     * stays null until onTimeoutsLoaded runs.
     */
    private Map itemsMap;
    /**
     * Created on the first add that passes both the permission check and the limit check, then
     * reused.
     */
    private CustomTimerDialog pickerDialog;
    public static final Companion Companion = new Companion();

    private final TimeoutValueList restoreList(Bundle savedInstanceState, String key) {
        // BundleCompat fetches a typed Parcelable in a way that works across API levels. It yields
        // null when the key is absent, and both callers check for that.
        return BundleCompat.getParcelable(savedInstanceState, key, TimeoutValueList.class);
    }

    /**
     * Adds the item counts of both adapters, counting a missing adapter as 0. For example, 3 used
     * and 5 unused gives 8, which is compared against the manager's maximum and shown as the
     * combined total.
     */
    private final int getTotalSelectedCount() {
        int usedCount = this.usedListAdapter != null ? this.usedListAdapter.getItemCount() : 0;
        int unusedCount = this.unusedListAdapter != null ? this.unusedListAdapter.getItemCount() : 0;
        return usedCount + unusedCount;
    }

    /**
     * Scans the used values in order and compares each one's int value with the manager's current
     * timeout. A null list, or no match, gives false.
     */
    private final boolean isCurrentTimeoutSelected(TimeoutValueList usedTimeouts) {
        if (usedTimeouts != null) {
            int currentTimeout = TimeoutValueManager.Companion.getInstance().getCurrentTimeout(this);
            Iterator iterator = usedTimeouts.iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

            while(iterator.hasNext()) {
                Object timeout = iterator.next();
                Intrinsics.checkNotNullExpressionValue(timeout, "next(...)");
                if (((Number)timeout).intValue() == currentTimeout) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Does nothing when no snackbar has been built yet or when it is already hidden.
     */
    private final void dismissSnackbar() {
        if (this.snackbar != null) {
            if (this.snackbar.isShown()) {
                this.snackbar.dismiss();
            }
        }
    }

    /**
     * The adapter is built only once, but the layout manager, adapter and drag listener are
     * applied again on each call because setupContent can run more than once.
     */
    private final void setupUnusedList() {
        if (this.unusedListAdapter == null) {
            this.unusedListAdapter = new ReorderableTimeoutAdapter(this, false, (action, fromUser) -> {
                return onUnusedListChanged(this, action, fromUser);
            });
        }

        DualListBinding db = (DualListBinding) getBinding();
        RecyclerView rvUnused = db.topRecyclerView;
        rvUnused.setLayoutManager(new GridLayoutManager(this, 2));
        rvUnused.setHasFixedSize(true);
        rvUnused.setAdapter(this.unusedListAdapter);
        // Each call installs a new TimeoutDragListener on the grid.
        rvUnused.setOnDragListener(new TimeoutDragListener());
    }

    /**
     * Every action refreshes the counts and the total. Messages appear only for user actions.
     * REMOVE closes the snackbar once no selection is left.
     */
    private static final Unit onUnusedListChanged(EditScreenOffTimeoutActivity activity, ListAction type, boolean fromUser) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Both counts are refreshed because updateUsedCount also writes the combined total, and
        // that total changes when the unused list changes.
        activity.updateUnusedCount();
        activity.updateUsedCount();

        if (type == ListAction.ADD) {
            if (fromUser) {
                activity.showMessage(R.string.messageAdded);
            }
        } else if (type == ListAction.DELETE) {
            if (fromUser) {
                activity.showMessage(R.string.messageRemoved);
            }
        } else if (type == ListAction.REMOVE) {
            if (activity.unusedListAdapter != null && !activity.unusedListAdapter.getHasSelection()) {
                activity.dismissSnackbar();
            }
        }

        // Returning Unit.INSTANCE lets this Java method stand in for the adapter's Kotlin
        // callback, which returns Unit.
        return Unit.INSTANCE;
    }

    private final void setupUsedList() {
        if (this.usedListAdapter == null) {
            this.usedListAdapter = new ReorderableTimeoutAdapter(this, true,
                    (action, fromUser) -> onUsedListChanged(this, action, fromUser));
        }

        DualListBinding db = (DualListBinding) getBinding();
        RecyclerView rvUsed = db.bottomRecyclerView;
        rvUsed.setLayoutManager(new GridLayoutManager(this, 2));
        rvUsed.setHasFixedSize(true);
        rvUsed.setAdapter(this.usedListAdapter);
        rvUsed.setOnDragListener(new TimeoutDragListener());
    }

    /**
     * Refreshes only the used count, which also recomputes the combined total. Only a user DELETE
     * shows a message here, and every other action is silent.
     */
    private static final Unit onUsedListChanged(EditScreenOffTimeoutActivity activity, ListAction type, boolean fromUser) {
        Intrinsics.checkNotNullParameter(type, "type");
        activity.updateUsedCount();
        if (type == ListAction.DELETE && fromUser) {
            activity.showMessage(R.string.messageRemoved);
        }

        return Unit.INSTANCE;
    }

    private final void setupClickListeners() {
        DualListBinding db = (DualListBinding) getBinding();
        // The left button saves the selection and the right button leaves without saving.
        db.leftButton.setOnClickListener((v) -> {
            onSaveClicked(this, v);
        });

        db.rightButton.setOnClickListener((v) -> {
            onCancelClicked(this, v);
        });
    }

    private static final void onSaveClicked(EditScreenOffTimeoutActivity activity, View view) {
        activity.saveSelection();
    }

    private static final void onCancelClicked(EditScreenOffTimeoutActivity activity, View view) {
        activity.finish();
    }

    /**
     * A new repository is made for each load, and its result arrives through onTimeoutsLoaded.
     */
    private final void loadTimeouts() {
        (new ScheduleRepository()).getScreenOffTimeouts(this, (value) -> {
            return onTimeoutsLoaded(this, value);
        });
    }

    private static final Unit onTimeoutsLoaded(EditScreenOffTimeoutActivity activity, Map map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // Kept so that reloadLists can apply the same map again after resetting the lists.
        activity.itemsMap = map;
        if (activity.usedListAdapter != null) {
            activity.usedListAdapter.setAvailable(map);
        }

        if (activity.unusedListAdapter != null) {
            activity.unusedListAdapter.setAvailable(map);
        }

        return Unit.INSTANCE;
    }

    private final void updateUnusedCount() {
        int count = this.unusedListAdapter != null ? this.unusedListAdapter.getItemCount() : 0;
        DualListBinding db = (DualListBinding) getBinding();
        // The title view appears only when the unused list is empty. For example, a count of 0
        // shows it and 2 hides it.
        if (count > 0) {
            db.titleView.setVisibility(View.GONE);
        } else {
            db.titleView.setVisibility(View.VISIBLE);
        }

        db.summaryView.setText(String.valueOf(count));
    }

    private final void updateUsedCount() {
        int count = this.usedListAdapter != null ? this.usedListAdapter.getItemCount() : 0;
        DualListBinding db = (DualListBinding) getBinding();
        db.footerView.setText(String.valueOf(count));

        count = this.getTotalSelectedCount();
        // For example, with 3 used and 5 unused values the footer shows "3" and the subtitle shows
        // "8".
        db.subtitleView.setText(String.valueOf(count));
    }

    /**
     * Replaces both adapters' contents with the lists stored in TimeoutValueManager, applies the
     * saved map again and redraws both grids in full. It then closes the snackbar and refreshes
     * every count.
     */
    private final void reloadLists() {
        TimeoutValueManager timeoutManager = TimeoutValueManager.Companion.getInstance();
        if (this.usedListAdapter != null) {
            this.usedListAdapter.setTimeouts(timeoutManager.getUsedTimeouts(this));
            this.usedListAdapter.setAvailable(this.itemsMap);
            this.usedListAdapter.notifyDataSetChanged();
        }

        if (this.unusedListAdapter != null) {
            this.unusedListAdapter.setTimeouts(timeoutManager.getUnusedTimeouts(this));
            this.unusedListAdapter.setAvailable(this.itemsMap);
            this.unusedListAdapter.notifyDataSetChanged();
        }

        this.dismissSnackbar();
        this.updateUsedCount();
        this.updateUnusedCount();
    }

    /**
     * The first call builds an indefinite snackbar on the binding root with a colour, an OK action
     * and room for five lines of text. LENGTH_INDEFINITE keeps it on screen until OK,
     * dismissSnackbar or reloadLists closes it.
     */
    private final void showMessage(int messageResId) {
        if (AppUtils.Instance.isActivityDead(this)) return;

        if (this.snackbar == null) {
            DualListBinding db = (DualListBinding) getBinding();
            this.snackbar = Snackbar.make(db.getRoot(), messageResId, Snackbar.LENGTH_INDEFINITE);
            this.snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.snackbarBackground));

            ThemeModePrefs prefs = ThemeModePrefs.Instance;
            Context context = this.snackbar.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            this.snackbar.setActionTextColor(prefs.getThemeColor(context, -2));
            this.snackbar.setAction(this.getString(R.string.ok), (v) -> {
                onSnackbarActionClicked(this, v);
            });
            this.snackbar.setTextMaxLines(5);
        } else {
            // Reusing the existing snackbar means only one message is visible at a time, with the
            // newest text replacing the older one.
            this.snackbar.setText(messageResId);
        }

        this.snackbar.show();
    }

    private static final void onSnackbarActionClicked(EditScreenOffTimeoutActivity activity, View view) {
        // snackbar is not null here, because this action only exists on a snackbar that
        // showMessage has already built.
        activity.snackbar.dismiss();
    }

    /**
     * Returns early for a dead activity. When permission is missing it shows the rationale if one
     * should be shown and otherwise requests the permission, and the add flow goes no further in
     * either case.
     */
    private final void onAddClicked() {
        if (AppUtils.Instance.isActivityDead(this)) return;

        PermissionChecker pc = PermissionChecker.Instance;
        if (!pc.isGranted(this)) {
            if (pc.shouldShowRationale(this)) {
                pc.showRationale(this, true);
            } else {
                pc.requestPermission(this, true);
            }
        } else {
            // When isBelowLimit is false, a dialog explains the limit instead of opening the
            // picker.
            if (!this.isBelowLimit()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialogStyle);
                builder.setTitle(R.string.dialogTitle);
                builder.setMessage(this.getString(R.string.minimumTimeoutsMessage,
                        Integer.valueOf(TimeoutValueManager.Companion.getInstance().getMaxTimeoutCount())));
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            } else {
                // The picker is opened only when it is not already showing, so repeated taps do
                // not stack dialogs. It receives both current lists, either of which may be null.
                if (this.pickerDialog == null) {
                    this.pickerDialog = new CustomTimerDialog(this, this);
                }

                CustomTimerDialog dlg = this.pickerDialog;
                if (dlg != null) {
                    if (!dlg.isShowing()) {
                        TimeoutValueList used = this.usedListAdapter != null ?
                                this.usedListAdapter.getTimeouts() : null;

                        TimeoutValueList unused = this.unusedListAdapter != null ?
                                this.unusedListAdapter.getTimeouts() : null;

                        dlg.showWith(used, unused);
                    }
                }
            }
        }
    }

    // true while the combined list is still below the manager's limit
    private final boolean isBelowLimit() {
       int currentSize = this.getTotalSelectedCount();
       TimeoutValueManager mgr = TimeoutValueManager.Companion.getInstance();
       // With a maximum of 8, a total of 7 gives true and a total of 8 gives false, so the limit
       // dialog appears.
       return (currentSize < mgr.getMaxTimeoutCount());
    }

    private final void saveSelection() {
        TimeoutValueManager mgr = TimeoutValueManager.Companion.getInstance();

        TimeoutValueList used = this.usedListAdapter != null ?
                this.usedListAdapter.getTimeouts() : null;

        TimeoutValueList unused = this.unusedListAdapter != null ?
                this.unusedListAdapter.getTimeouts() : null;

        // Nothing is saved unless both adapters return lists. In that case the screen still
        // finishes, but RESULT_OK is not set.
        if (used != null && unused != null) {
            mgr.saveTimeoutLists(this, used, unused);
            // For example, with a current timeout of 60 and used values [30, 120], the current
            // timeout becomes 30. An empty used list leaves the current timeout unchanged.
            if (!this.isCurrentTimeoutSelected(used)
                    && (used.size() > 0)) {
                Object it = used.get(0);
                Intrinsics.checkNotNullExpressionValue(it, "get(...)");
                int currentTimeout = ((Number) it).intValue();
                // The overlay is stopped before the new current timeout is saved, and the widget
                // is refreshed afterwards so that it shows the new value.
                mgr.stopKeepOnOverlay(this);
                mgr.saveCurrentTimeout(this, currentTimeout);
                AppUtils.Instance.updateTimeoutWidget(this);
            }

            // RESULT_OK is set only after a save.
            this.setResult(RESULT_OK);
        }

        // Runs whether or not anything was saved.
        this.finish();
    }

    @Override
    protected DualListBinding createBinding() {
        DualListBinding db = DualListBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(db, "inflate(...)");
        return db;
    }

    @Override
    protected View getBottomView() {
        FrameLayout fb = ((DualListBinding) getBinding()).frameLayout;
        Intrinsics.checkNotNullExpressionValue(fb, "frameLayout");
        return fb;
    }

    @Override
    protected Toolbar getToolbar() {
        Toolbar tb = ((DualListBinding) getBinding()).toolbar;
        Intrinsics.checkNotNullExpressionValue(tb, "toolbar");
        return tb;
    }

    @Override
    protected Integer getTitleRes() {
        return Integer.valueOf(R.string.titleEditTimeouts);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        this.setupClickListeners();
        this.setupUsedList();
        this.setupUnusedList();
        // Runs after both adapters exist, so the map callback has adapters to pass the map to.
        this.loadTimeouts();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Runs the whole setup again with no saved state. The existing adapters are kept and bound
        // to the grids again, and the map is loaded again.
        this.setupContent(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        // None of these branches returns early, so every handled item still returns the base
        // class's result.
        if (id == android.R.id.home) {
            this.finish();
        } else if (id == R.id.actionAdd) {
            this.onAddClicked();
        } else if (id == R.id.actionReload) {
            this.reloadLists();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);

        // The keys must match those written in onSaveInstanceState. A missing entry, or an adapter
        // that does not exist yet, leaves that list unchanged.
        TimeoutValueList list = this.restoreList(savedInstanceState, "BUNDLE_USED_LIST");
        if (list != null && this.usedListAdapter != null) {
            this.usedListAdapter.setTimeouts(list);
        }

        list = this.restoreList(savedInstanceState, "BUNDLE_UNUSED_LIST");
        if (list != null && this.unusedListAdapter != null) {
            this.unusedListAdapter.setTimeouts(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count views each time the screen comes back to the foreground.
        this.updateUsedCount();
        this.updateUnusedCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        if (this.usedListAdapter != null) {
            // Stores the adapter's current list as a Parcelable so that onRestoreInstanceState can
            // read it back under the same key.
            outState.putParcelable("BUNDLE_USED_LIST", this.usedListAdapter.getTimeouts());
        }

        if (this.unusedListAdapter != null) {
            outState.putParcelable("BUNDLE_UNUSED_LIST", this.unusedListAdapter.getTimeouts());
        }
    }

    @Override
    public void onTimeSelected(int seconds) {
        // Both adapters redraw fully after a time is picked, and the counts follow.
        if (this.usedListAdapter != null) {
            this.usedListAdapter.notifyDataSetChanged();
        }

        if (this.unusedListAdapter != null) {
            this.unusedListAdapter.notifyDataSetChanged();
        }
        this.updateUsedCount();
        // The used count runs first, and its combined total already includes any change to the
        // unused list.
        this.updateUnusedCount();
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
