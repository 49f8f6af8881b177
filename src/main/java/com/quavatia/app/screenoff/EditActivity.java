/*
 * Lets the user edit two lists of timeout values, one in use and one not, each shown in a
 * two-column grid whose adapter is kept across configuration changes. Lists are loaded from
 * TimeoutValueManager on reset, carried through the instance-state bundle, and written back by
 * saveAndFinish, which also repairs the current timeout. The confirm action first checks a
 * permission, then opens a CustomTimerDialog with both lists while the combined count stays under
 * the manager's maximum. An observer on each adapter refreshes the count labels and the empty view
 * whenever the adapter's whole data set changes.
 */
package com.quavatia.app.screenoff;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PermissionChecker;
import app.ads.TimeoutValueManager;
import app.ads.TimeoutValueManager.TimeoutValueList;

import app.core.AppUtils;

import app.timeout.ui.TimeoutDragListener;
import app.timeout.ui.ReorderableTimeoutAdapter;

import app.sleeptimer.dialog.CustomTimerDialog;

public final class EditActivity extends AppCompatActivity implements CustomTimerDialog.TimeSelectListener {
    public static final Companion Companion = new Companion();
    /**
     * Keys under which onSaveInstanceState stores each adapter's list and onRestoreInstanceState
     * reads it back.
     */
    private static final String BUNDLE_USED_LIST = "BUNDLE_USED_LIST";
    private static final String BUNDLE_UNUSED_LIST = "BUNDLE_UNUSED_LIST";
    /**
     * Each setupViews call reassigns these view fields, so they point at the current layout, while
     * the adapters outlive them.
     */
    private RecyclerView usedRecycler;
    private RecyclerView unusedRecycler;
    private ReorderableTimeoutAdapter usedAdapter;
    private ReorderableTimeoutAdapter unusedAdapter;
    /**
     * Created lazily on the first confirm and reused afterwards.
     */
    private CustomTimerDialog confirmDialog;
    private TextView unusedCountView;
    private TextView usedCountView;
    private TextView totalCountView;
    private View emptyView;

    /**
     * Called again on every configuration change. The adapters are created only once, so edited
     * lists and their observers survive re-inflation. Only the views are rebuilt.
     */
    private void setupViews() {
        // setContentView replaces the whole view tree, so every findViewById below must run again
        // after it.
        setContentView(R.layout.activity_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) toolbar.setTitle(R.string.app_title);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) actionbar.setDisplayHomeAsUpEnabled(true);

        totalCountView = findViewById(R.id.total_count);
        usedCountView = findViewById(R.id.used_count);
        unusedCountView = findViewById(R.id.unused_count);
        emptyView = findViewById(R.id.simple_empty_view);

        if (usedAdapter == null) {
            usedAdapter = new ReorderableTimeoutAdapter(this, true, null);
            // Each adapter gets its own observer, so notifyDataSetChanged on either one refreshes
            // all three counts.
            usedAdapter.registerAdapterDataObserver(new DataChangeObserver());
        }
        // The bottom grid holds the used list and the top grid holds the unused list.
        usedRecycler = findViewById(R.id.bottomRecyclerView);
        if (usedRecycler != null) {
            usedRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            usedRecycler.setHasFixedSize(true);
            usedRecycler.setAdapter(usedAdapter);
            usedRecycler.setOnDragListener(new TimeoutDragListener());
        }

        if (unusedAdapter == null) {
            unusedAdapter = new ReorderableTimeoutAdapter(this, false, null);
            unusedAdapter.registerAdapterDataObserver(new DataChangeObserver());
        }
        unusedRecycler = findViewById(R.id.topRecyclerView);
        if (unusedRecycler != null) {
            unusedRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            unusedRecycler.setHasFixedSize(true);
            unusedRecycler.setAdapter(unusedAdapter);
            unusedRecycler.setOnDragListener(new TimeoutDragListener());
        }
    }

    /**
     * True only in multi-window mode when the window is narrow against the full display width. In
     * portrait with a 1080 px display, a window of 360 px or less counts as small. In landscape
     * the window counts as small at two thirds of the width or less, or when it fills the whole
     * width. Division happens before multiplying, so 2000 gives 666 * 2 = 1332.
     */
    private boolean isSmallWindow() {
        if (AppUtils.Instance.isInMultiWindow(this)) {
            WindowManager windowManager = getWindowManager();
            if (windowManager != null) {
                int windowWidth = 0;
                int maxWidth = 0;
                // API 30+ reads bounds from window metrics. Older versions compare getMetrics, the
                // app area, with getRealMetrics, the full display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    windowWidth = windowManager.getCurrentWindowMetrics().getBounds().width();
                    maxWidth = windowManager.getMaximumWindowMetrics().getBounds().width();
                } else {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        DisplayMetrics realMetrics = new DisplayMetrics();
                        display.getRealMetrics(realMetrics);
                        windowWidth = metrics.widthPixels;
                        maxWidth = realMetrics.widthPixels;
                    }
                }
                // compare the window width with the full display width
                if (windowWidth > 0 && maxWidth > 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (windowWidth <= maxWidth / 3) return true;
                    } else {
                        if (windowWidth == maxWidth || windowWidth <= maxWidth / 3 * 2) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts come straight from the adapters, and a missing adapter counts as 0. The empty view
     * follows only the unused list.
     */
    private void updateCounts() {
        int unused_count = unusedAdapter != null ? unusedAdapter.getItemCount() : 0;
        if (unused_count > 0) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        } else {
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
        }
        if (unusedCountView != null) unusedCountView.setText(String.valueOf(unused_count));
        int used_count = usedAdapter != null ? usedAdapter.getItemCount() : 0;
        if (usedCountView != null) usedCountView.setText(String.valueOf(used_count));
        if (totalCountView != null) totalCountView.setText(String.valueOf(getTotalCount()));
    }

    /**
     * Replaces both lists with the stored ones and drops unsaved edits. The notify calls fire the
     * observers, so the counts refresh too.
     */
    private void resetSelection() {
        TimeoutValueManager selector = TimeoutValueManager.Companion.getInstance();
        if (usedAdapter != null) {
            usedAdapter.setTimeouts(selector.getUsedTimeouts(this));
            usedAdapter.notifyDataSetChanged();
        }
        if (unusedAdapter != null) {
            unusedAdapter.setTimeouts(selector.getUnusedTimeouts(this));
            unusedAdapter.notifyDataSetChanged();
        }
    }

    private void confirmSelection() {
        // permission check
        PermissionChecker helper = PermissionChecker.Instance;
        // Without the permission, the rationale or the request is shown instead, and neither
        // dialog opens.
        if (!helper.isGranted(this)) {
            // With the permission missing, the method returns here after showing the rationale or
            // the request.
            if (helper.shouldShowRationale(this)) {
                helper.showRationale(this, true);
            } else {
                helper.requestPermission(this, true);
            }
            return;
        }
        // show confirm dialog
        if (isBelowLimit()) {
            if (confirmDialog == null) confirmDialog = new CustomTimerDialog(this, this);
            CustomTimerDialog dialog = confirmDialog;
            // The isShowing check keeps showWith from being called again on a dialog that is
            // already open.
            if (dialog != null && !dialog.isShowing()) {
                TimeoutValueList used_ids = usedAdapter != null ? usedAdapter.getTimeouts() : null;
                TimeoutValueList unused_ids = unusedAdapter != null ? unusedAdapter.getTimeouts() : null;
                dialog.showWith(used_ids, unused_ids);
            }
        } else { // warn too many items.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getString(R.string.msg_limit_items, TimeoutValueManager.Companion.getInstance().getMaxTimeoutCount()));
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    private boolean isBelowLimit() {
        return getTotalCount() < TimeoutValueManager.Companion.getInstance().getMaxTimeoutCount();
    }

    /**
     * Saves only when both adapters return lists. Otherwise the activity finishes without
     * RESULT_OK. If the current timeout is missing from the used list, the first used entry
     * becomes current and the widget refreshes. Example: with used [5, 10, 30] and current 60,
     * current becomes 5. With an empty used list, current stays unchanged.
     */
    private void saveAndFinish() {
        boolean contains_current = false;
        TimeoutValueManager selector = TimeoutValueManager.Companion.getInstance();

        TimeoutValueList used_ids = usedAdapter != null ? usedAdapter.getTimeouts() : null;
        TimeoutValueList unused_ids = unusedAdapter != null ? unusedAdapter.getTimeouts() : null;
        if (used_ids != null && unused_ids != null) {
            selector.saveTimeoutLists(this, used_ids, unused_ids);
            int current_id = selector.getCurrentTimeout(this);
            for (Integer id : used_ids) {
                // Null entries are skipped before id is unboxed for the int comparison.
                if (id != null && current_id == id) {
                    contains_current = true;
                    break;
                }
            }
            if (!contains_current && used_ids.size() > 0) {
                int first_id = used_ids.get(0);
                selector.saveCurrentTimeout(this, first_id);

                AppUtils.Instance.updateTimeoutWidget(this);
            }
            setResult(RESULT_OK);
        }
        // Reached in every case, so the screen closes even when nothing was saved.
        finish();
    }

    private int getTotalCount() {
        int count = 0;
        if (usedAdapter != null) count += usedAdapter.getItemCount();
        if (unusedAdapter != null) count += unusedAdapter.getItemCount();
        return count;
    }

    // overrides

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Because the adapters are reused, the edited lists survive this rebuild without going
        // through instance state.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home closes the screen without saving.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_confirm) {
            confirmSelection();
        } else if (itemId == R.id.action_reset) {
            resetSelection();
        } else if (itemId == R.id.action_save) {
            saveAndFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // This runs after onCreate, so the adapters already exist. A missing key leaves that
        // adapter's content unchanged.
        TimeoutValueList used_ids = getParcelableList(state, BUNDLE_USED_LIST);
        if (used_ids != null && usedAdapter != null) usedAdapter.setTimeouts(used_ids);
        TimeoutValueList unused_ids = getParcelableList(state, BUNDLE_UNUSED_LIST);
        if (unused_ids != null && unusedAdapter != null) unusedAdapter.setTimeouts(unused_ids);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onRestoreInstanceState, so the counts shown include any restored lists.
        updateCounts();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each list is stored as a Parcelable under its own key and read back by
        // getParcelableList.
        if (usedAdapter != null) outState.putParcelable(BUNDLE_USED_LIST, usedAdapter.getTimeouts());
        if (unusedAdapter != null) outState.putParcelable(BUNDLE_UNUSED_LIST, unusedAdapter.getTimeouts());
    }

    // implements

    @Override
    public void onTimeSelected(int selector_type) {
        // The selector type is ignored. Both adapters are re-notified so the grids redraw and the
        // observers update the counts.
        if (usedAdapter != null) usedAdapter.notifyDataSetChanged();
        if (unusedAdapter != null) unusedAdapter.notifyDataSetChanged();
    }

    // inner classes

    public static final class Companion {
        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() { }
    }

    private TimeoutValueList getParcelableList(Bundle state, String key) {
        // API 33+ uses the typed getParcelable overload. Older versions use the untyped one, whose
        // result is assigned to TimeoutValueList through generic inference.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                state.getParcelable(key, TimeoutValueList.class) :
                state.getParcelable(key);
    }

    /**
     * Only onChanged is overridden, so counts update on notifyDataSetChanged but not on item-range
     * notifications such as moves or inserts.
     */
    private final class DataChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            updateCounts();
        }
    }
}
