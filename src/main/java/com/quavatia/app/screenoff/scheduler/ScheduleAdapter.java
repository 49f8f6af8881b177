/*
 * Shows the saved schedules as rows of a RecyclerView and keeps their alarms in step with every
 * change made from a row. Each load or edit goes to ScheduleRepository with a callback. The
 * callback replaces the shared schedules list or stateMap (alarm rows keyed by schedule id),
 * notifies the adapter, schedules or cancels alarms through AlarmScheduler and reports to the
 * optional ScheduleListener. A full reload is a chain: reloadSchedules, then reloadStates,
 * getAlarmMap, onStatesFetched, getAllSchedules and onListRefreshed. Row clicks and switch changes
 * find their schedule through the Integer position tags set during binding.
 */
package com.quavatia.app.screenoff.scheduler;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatia.app.screenoff.R;
import screenoff.admin.AdminPolicy;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import com.quavatia.app.screenoff.scheduler.db.ScheduleRepository;

import app.core.AppUtils;
import app.core.Duration;
import app.core.Language;
import app.core.OffType;

import app.ui.binding.SettingsPanelBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.Unit;

import com.quavatia.app.screenoff.scheduler.db.Schedule;
import com.quavatia.app.screenoff.scheduler.db.ScheduleAlarm;

import screenlock.ScreenLockHelper;

import util.BroadcastUtils;
import app.ads.PermissionChecker;
import app.ads.TimeoutValueManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The adapter itself is the click and checked-change listener for every row. The handlers share no
 * per-row state; they find the row's schedule only through the view's tag.
 */
public final class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Used for every repository call, string lookup and AlarmScheduler call, so it must outlive
     * any pending repository callback.
     */
    private final Context context;
    /**
     * Stays null until the first repository callback, and getItemCount reports 0 until then.
     * Callbacks store a mutable copy, so removeSchedule and updateSchedule can edit it in place.
     */
    private List<Schedule> schedules;
    /**
     * Maps a schedule id to its alarm row. It stays null until getAlarmMap returns. While it is
     * null, bindState hides every status view.
     */
    private Map<Long, ScheduleAlarm> stateMap;
    /**
     * May be null; every call to it is guarded.
     */
    private final ScheduleListener listener;
    /**
     * Created once in the constructor; each of its calls in this class delivers its result through
     * a callback.
     */
    private ScheduleRepository repository;

    /**
     * Callbacks through which the adapter hands messages, reload notices and edit requests to its
     * host.
     */
    public interface ScheduleListener {
        void onScheduleListItemShowMessage(String message);
        void onScheduleListItemShowSnackMessage(String message, boolean isLongTime);
        void onScheduleListItemChanged(Schedule schedule);
        void onScheduleListItemReloaded();
        void onScheduleListItemLoaded(Schedule schedule);
        void onScheduleListItemEditRequested(Schedule schedule);
        void onScheduleListItemListChanged();

        abstract class DefaultImpls {
            /**
             * Bit 2 of mask replaces isLongTime with false. A non-null handler throws
             * UnsupportedOperationException.
             */
            public static void onScheduleListItemShowSnackMessage$default(ScheduleListener scheduleListener, String message, boolean isLongTime, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onScheduleListItemShowSnackMessage");
                }
                // With mask 2 the flag becomes false whatever was passed; with mask 0 the flag is
                // passed through. scheduleAlarm passes mask 2, so its message is always a short
                // snack.
                scheduleListener.onScheduleListItemShowSnackMessage(message, (mask & 2) != 0 ? false : isLongTime);
            }
        }
    }

    /**
     * Inner, not static, so it can register the enclosing adapter as the listener of its views.
     */
    public final class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private final SettingsPanelBinding binding;
        private final TextView amPmView;

        public ScheduleViewHolder(SettingsPanelBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");

            this.binding = binding;

            // Show the AM/PM view on the side used by the locale and hide the other one.
            TextView ampmText;
            if (Language.INSTANCE.isAsianLocale()) {
                this.binding.textAmPmBack.setVisibility(View.GONE);
                ampmText = this.binding.textAmPmFront;
                ampmText.setVisibility(View.VISIBLE);
            } else {
                this.binding.textAmPmFront.setVisibility(View.GONE);
                ampmText = this.binding.textAmPmBack;
                ampmText.setVisibility(View.VISIBLE);
            }
            this.amPmView = ampmText;

            // set listeners.
            this.binding.switchRowLayout.setOnClickListener(ScheduleAdapter.this);
            // summaryText and titleText get their position tags only in bindActionButtons or
            // bindStatusText. Before that, a click on them resolves to position -1 and a null
            // schedule, and onClick returns at once.
            this.binding.iconView.setOnClickListener(ScheduleAdapter.this);
            // Empty listener: clicks on this area do nothing.
            this.binding.contentLayout.setOnClickListener((v) -> {});
            this.binding.summaryText.setOnClickListener(ScheduleAdapter.this);
            this.binding.titleText.setOnClickListener(ScheduleAdapter.this);
        }

        public SettingsPanelBinding getBinding() {
            return this.binding;
        }

        public TextView getAmPmView() {
            return this.amPmView;
        }
    }

    /**
     * Uses GONE, not INVISIBLE, so a hidden view takes no space in the row.
     */
    private final int visibilityOf(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Returns the pair (position, schedule). The position is -1 when the view is null, its tag is
     * not an Integer, or the tag is negative; the schedule is null in those cases and when the
     * list is null. Example: a tag of 3 gives (3, schedules[3]); a String tag gives (-1, null).
     */
    private final Pair<Integer, Schedule> getScheduleForView(View view) {
        int position = -1;
        Schedule schedule = null;
        if (view != null) {
            Object tag = view.getTag();
            Integer num = tag instanceof Integer ? (Integer) tag : null;
            if (num != null) {
                int tagValue = num.intValue();
                if (tagValue >= 0) {
                    position = tagValue;
                }
            }
        }
        if (position >= 0) {
            List<Schedule> list = this.schedules;
            if (list != null) {
                schedule = list.get(position);
            }
        }
        return new Pair<>(position, schedule);
    }

    /**
     * The permission check comes first. After it, the default off type is decided by
     * AdminPolicy.isAdminActive and any other type by ScreenLockHelper.isEnabled.
     */
    private final boolean hasRequiredPermissions(Context context) {
        // Check permission
        if (!PermissionChecker.Instance.isGranted(context)) {
            return false;
        }

        // Check settings
        if (OffType.INSTANCE.isOffTypeDefault(context)) {
            return AdminPolicy.INSTANCE.isAdminActive(context);
        }
        return ScreenLockHelper.INSTANCE.isEnabled(context);
    }

    /**
     * Saves the schedule, then reloads the list (see onScheduleFetched).
     */
    public final void refreshSchedule(Schedule schedule) {
        // The callback receives the saved id and the fresh full list, and onScheduleFetched uses
        // both.
        this.repository.insertSchedule(this.context, schedule, (id, list) -> {
            return ScheduleAdapter.onScheduleFetched(ScheduleAdapter.this, id, list);
        });
    }

    /**
     * Does nothing when the context is dead or there is no schedule. The position is captured so
     * that deleteSchedule and then removeSchedule drop that exact slot.
     */
    private final void showDeleteDialog(Context context, int position, Schedule schedule) {
        if (AppUtils.Instance.isContextDead(context) || (schedule == null)) {
            return;
        }
        Intrinsics.checkNotNull(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_theme);
        builder.setTitle(R.string.delete_schedule_title);
        builder.setMessage(R.string.delete_schedule_message);
        // The dialog is dismissed right after the delete request is made, not when the repository
        // callback arrives.
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int option) {
                ScheduleAdapter.confirmDelete(ScheduleAdapter.this, context, schedule, position, dialog, option);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ScheduleAdapter.dismissDialog(dialog, which);
            }
        });
        builder.show();
    }

    /**
     * Shows one of three status layouts. Running shows the summary and title views, tagged with
     * the position. Pending shows the title and the pending time text. A missing map, a missing
     * alarm row or any other state hides them all.
     */
    private final void bindState(Schedule schedule, ScheduleViewHolder holder, int position) {
        ScheduleAlarm alarm;
        Map<Long, ScheduleAlarm> map = this.stateMap;
        if (map == null) {
            hideStatusViews(holder);
            return;
        }
        // The id is boxed to Long so it matches the map's key type.
        alarm = map.get(schedule.getId());
        if (alarm == null) {
            hideStatusViews(holder);
        } else {
            // isSounding is tested before isPending, so an alarm reporting both shows the running
            // layout.
            if (alarm.isSounding()) {
                bindActionButtons(holder, position);
                return;
            } else if (alarm.isPending()) {
                bindStatusText(alarm, holder, position);
                return;
            } else {
                hideStatusViews(holder);
                return;
            }
        }
    }

    /**
     * Binds the parts that depend on enabled state and position. The root's selected state is the
     * inverse of isEnabled.
     */
    private final void bindSwitch(Schedule schedule, ScheduleViewHolder holder, int position) {
        SettingsPanelBinding binding = holder.getBinding();
        binding.getRoot().setSelected(!schedule.isEnabled());

        // Set time text
        TextView dayTextView = binding.fourthText;
        Context context = dayTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        dayTextView.setText(schedule.getTimeText(context));

        // Set position tag for click
        binding.switchRowLayout.setTag(position);
        // These tags let onClick find this row's schedule. They are reset on every bind because a
        // recycled holder may have held another position.
        binding.iconView.setTag(position);

        // Hide divider for first schedule
        binding.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Switch
        SwitchCompat switchView = binding.toggleSwitch;
        switchView.setTag(position);
        // The listener is removed before setChecked. Otherwise setting a recycled switch to this
        // schedule's value would fire onCheckedChanged and write a change to the repository.
        switchView.setOnCheckedChangeListener(null);

        // Init switch value
        switchView.setChecked(schedule.isEnabled());

        // Disable the switch for an invalid schedule
        if (schedule.isValid()) {
            // An invalid schedule stays without a listener, because the listener was cleared
            // above, and it also cannot be toggled.
            switchView.setEnabled(true);
            // Set listener
            switchView.setOnCheckedChangeListener(this);
        } else {
            switchView.setEnabled(false);
        }
    }

    /**
     * Each branch sets the visibility of every task view. A recycled row therefore shows nothing
     * left over from the schedule it displayed before.
     */
    private final void bindDetails(Schedule schedule, ScheduleViewHolder holder) {
        SettingsPanelBinding binding = holder.getBinding();
        if (schedule.isValid()) {
            binding.fifthText.setVisibility(View.GONE);

            binding.tenthText.setVisibility(visibilityOf(schedule.isSleepTimer()));
            binding.tenthText.setText(schedule.getSleepTimerText());

            binding.eleventhText.setVisibility(visibilityOf(schedule.isScreenTimeout()));
            binding.eleventhText.setText(schedule.getTimeoutText(this.context));

            binding.ninthText.setVisibility(visibilityOf(schedule.isScreenOff()));
            binding.eighthText.setVisibility(visibilityOf(schedule.isVolumeFade()));
            binding.twelfthText.setVisibility(visibilityOf(schedule.isAlarmVibration()));
            binding.textTaskAlarm.setVisibility(visibilityOf(schedule.isAlarmSound()));

            if (schedule.isAlarmSound()) {
                binding.textTaskAlarm.setText(binding.getRoot().getContext().getString(R.string.task_alarm));
                TextView tvTask = binding.textTaskAlarm;
                Intrinsics.checkNotNullExpressionValue(tvTask, "textTaskAlarm");
                // The padding comes from the task_alarm_icon_padding dimension. The else branch
                // sets it back to 0, so a recycled view does not keep it.
                tvTask.setCompoundDrawablePadding(getIconPadding(tvTask));
            } else {
                binding.textTaskAlarm.setText("");
                binding.textTaskAlarm.setCompoundDrawablePadding(0);
            }
        } else {
            binding.fifthText.setVisibility(View.VISIBLE);

            binding.tenthText.setVisibility(View.GONE);
            binding.eleventhText.setVisibility(View.GONE);
            binding.ninthText.setVisibility(View.GONE);
            binding.eighthText.setVisibility(View.GONE);
            binding.textTaskAlarm.setVisibility(View.GONE);
            binding.twelfthText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the four status views. Their tags stay as they were, but a hidden view cannot be
     * clicked.
     */
    private final void hideStatusViews(ScheduleViewHolder holder) {
        SettingsPanelBinding binding = holder.getBinding();
        binding.summaryText.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
        binding.firstText.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
    }

    /**
     * Pending layout: summaryText is hidden, titleText is tagged and shown, and firstText shows
     * the alarm's time through schedule_pending_format.
     */
    private final void bindStatusText(ScheduleAlarm alarm, ScheduleViewHolder holder, int position) {
        SettingsPanelBinding binding = holder.getBinding();
        binding.summaryText.setVisibility(View.GONE);

        binding.titleText.setTag(position);
        binding.titleText.setVisibility(View.VISIBLE);

        TextView tvStatus = binding.firstText;
        String pending = tvStatus.getContext().getString(
                R.string.schedule_pending_format,
                alarm.getTimeText(tvStatus.getContext())
        );
        tvStatus.setText(pending);
        tvStatus.setVisibility(View.VISIBLE);

        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Running layout: firstText is hidden, and both summaryText and titleText are tagged with the
     * position and shown.
     */
    private final void bindActionButtons(ScheduleViewHolder holder, int position) {
        SettingsPanelBinding binding = holder.getBinding();
        binding.firstText.setVisibility(View.GONE);
        binding.summaryText.setTag(position);
        binding.summaryText.setVisibility(View.VISIBLE);
        binding.titleText.setTag(position);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The AM/PM text goes to whichever view the holder chose for the locale when it was created.
     */
    private final void bindTitle(Schedule schedule, ScheduleViewHolder holder) {
        TextView ampmText = holder.getAmPmView();
        Context context = holder.getAmPmView().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        ampmText.setText(schedule.getAmPm(context));

        SettingsPanelBinding binding = holder.getBinding();

        binding.thirteenthText.setText(schedule.getName());
        binding.fourteenthText.setText(schedule.getDescription());

        // Set next schedule time
        TextView nextTimeView = binding.sixthText;
        Context nextTimeContext = nextTimeView.getContext();
        Intrinsics.checkNotNullExpressionValue(nextTimeContext, "getContext(...)");
        nextTimeView.setText(schedule.getNextTime(nextTimeContext));
    }

    /**
     * The repository's callback passes the deleted schedule and its index on to removeSchedule.
     */
    private static final void confirmDelete(
            ScheduleAdapter scheduleAdapter, Context context, Schedule schedule,
            int position, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");

        scheduleAdapter.repository.deleteSchedule(context, schedule, position, (deleted, index) -> {
            return ScheduleAdapter.removeSchedule(scheduleAdapter, context, deleted, index);
        });
        dialog.dismiss();
    }

    private static final void dismissDialog(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }

    /**
     * Runs after insertSchedule. The whole list is replaced, then the saved schedule is looked up by
     * id. If it is absent, scheduleAlarm does nothing and the listener receives null.
     */
    private static final Unit onScheduleFetched(final ScheduleAdapter scheduleAdapter, final long id, final List<? extends Schedule> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // A mutable copy is stored, so later in-place removal or set calls do not touch the
        // repository's list.
        scheduleAdapter.schedules = CollectionsKt.toMutableList(list);
        scheduleAdapter.notifyDataSetChanged();
        // Linear search for the first schedule whose id equals the saved id. It stays null when no
        // schedule matches.
        final Iterator it = list.iterator();
        Schedule schedule = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Schedule candidate = (Schedule) it.next();
            if (candidate.getId() == id) {
                schedule = candidate;
                break;
            }
        }
        // scheduleAlarm schedules the found schedule or cancels its alarm, depending on isEnabled,
        // and shows the remaining-time snack.
        scheduleAdapter.scheduleAlarm(schedule);
        ScheduleListener scheduleListener = scheduleAdapter.listener;
        if (scheduleListener != null) {
            scheduleListener.onScheduleListItemLoaded(schedule);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs after resetActiveTasks. Besides replacing the list and posting a message, it cancels the
     * alarms of schedules that are not valid.
     */
    private static final Unit onSchedulesCleared(final ScheduleAdapter scheduleAdapter, final List<? extends Schedule> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        scheduleAdapter.schedules = CollectionsKt.toMutableList(list);
        scheduleAdapter.notifyDataSetChanged();

        final String message = scheduleAdapter.context.getString(R.string.schedules_updated);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        ScheduleListener scheduleListener = scheduleAdapter.listener;
        if (scheduleListener != null) {
            scheduleListener.onScheduleListItemShowMessage(message);
        }

        // Reads the copy stored just above, so the check sees the list that was just loaded.
        List<Schedule> schedules = scheduleAdapter.schedules;
        if (schedules != null) {
            for (final Schedule schedule : schedules) {
                if (!schedule.isValid()) {
                    AlarmScheduler.INSTANCE.cancelAlarm(scheduleAdapter.context, schedule);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public final void loadSchedules() {
        // The value 60 is passed to the repository as is. Completion runs through
        // onSchedulesCleared.
        this.repository.resetActiveTasks(this.context, 60, (list) -> {
            return ScheduleAdapter.onSchedulesCleared(this, list);
        });
    }

    /**
     * Always reloads states first. Alarms of invalid schedules in the current list are cancelled
     * only when resetAlarmCount is above 0. The long snack appears only when resetRecordCount is
     * above 0. With both counts at 0, only the reload happens.
     */
    private static final Unit onResetCompleted(final ScheduleAdapter scheduleAdapter, final int resetRecordCount, final int resetAlarmCount) {
        scheduleAdapter.reloadStates();
        if (resetAlarmCount > 0) {
            List<Schedule> list = scheduleAdapter.schedules;
            if (list != null) {
                for (final Schedule schedule : list) {
                    if (!schedule.isValid()) {
                        AlarmScheduler.INSTANCE.cancelAlarm(scheduleAdapter.context, schedule);
                    }
                }
            }
        }
        if (resetRecordCount > 0) {
            final String message = scheduleAdapter.context.getString(R.string.schedules_reset);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            ScheduleListener scheduleListener = scheduleAdapter.listener;
            if (scheduleListener != null) {
                scheduleListener.onScheduleListItemShowSnackMessage(message, true);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * With the permission and setting in place, only the states are reloaded. Without them, the
     * screen-off tasks are cleared first, and onResetCompleted then calls reloadStates.
     */
    public final void reloadSchedules() {
        final ScheduleRepository scheduleRepository = this.repository;
        final Context context = this.context;
        if (hasRequiredPermissions(context)) {
            reloadStates();
        } else {
            scheduleRepository.clearScreenOffTasks(context, (recordCount, alarmCount) -> {
                return ScheduleAdapter.onResetCompleted(this, recordCount, alarmCount);
            });
        }
    }

    /**
     * The alarm map is fetched before the list. When onListRefreshed notifies the adapter,
     * stateMap is therefore already current for bindState.
     */
    private final void reloadStates() {
        final ScheduleRepository scheduleRepository = this.repository;
        scheduleRepository.getAlarmMap(this.context, (map) -> {
            return ScheduleAdapter.onStatesFetched(this, scheduleRepository, map);
        });
    }

    private static final Unit onStatesFetched(final ScheduleAdapter scheduleAdapter, final ScheduleRepository scheduleRepository, final Map<Long, ? extends ScheduleAlarm> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // Copied into a mutable map so that onClick can remove a pending entry locally.
        scheduleAdapter.stateMap = MapsKt.toMutableMap(map);
        scheduleRepository.getAllSchedules(scheduleAdapter.context, (list) -> {
            return ScheduleAdapter.onListRefreshed(scheduleAdapter, list);
        });
        return Unit.INSTANCE;
    }

    /**
     * Refreshes only stateMap; the schedules list is left as it is.
     */
    public final void loadStates(Schedule schedule) {
        final ScheduleRepository scheduleRepository = this.repository;
        scheduleRepository.getAlarmMap(this.context, (map) -> {
            return ScheduleAdapter.onStatesLoaded(this, schedule, map);
        });
    }

    private static final Unit onStatesLoaded(final ScheduleAdapter scheduleAdapter, final Schedule schedule, final Map<Long, ? extends ScheduleAlarm> map) {
        Intrinsics.checkNotNullParameter(map, "it");
        scheduleAdapter.stateMap = MapsKt.toMutableMap(map);
        final int position = scheduleAdapter.indexOf(schedule);
        // When the schedule is null or no row has its id, all rows are rebound, because there is
        // no single position to update.
        if (position == -1) {
            scheduleAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }
        scheduleAdapter.notifyItemChanged(position);
        return Unit.INSTANCE;
    }

    /**
     * Removes the row, notifies the removal, then rebinds every row from the removed position
     * onward so their position tags shift. Example: deleting position 2 of 5 makes the old rows 3
     * and 4 rebind as 2 and 3. After that, the alarm is cancelled, a stop broadcast is sent and
     * the snooze is dismissed.
     */
    private static final Unit removeSchedule(ScheduleAdapter scheduleAdapter, Context context, Schedule schedule, final int position) {
        Intrinsics.checkNotNullParameter(schedule, "schedule");
        List<Schedule> list = scheduleAdapter.schedules;
        if (list != null) {
            list.remove(position);
        }
        scheduleAdapter.notifyItemRemoved(position);
        scheduleAdapter.notifyItemRangeChanged(position, scheduleAdapter.getItemCount());
        ScheduleListener scheduleListener = scheduleAdapter.listener;
        if (scheduleListener != null) {
            scheduleListener.onScheduleListItemListChanged();
        }

        // Cancel the scheduled alarm
        AlarmScheduler.INSTANCE.cancelAlarm(context, schedule);
        // Cancel current alarm if running
        BroadcastUtils.INSTANCE.sendBroadcast(context, "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_STOP", schedule);

        // Clear snooze for this schedule
        ScheduleTaskReceiver.companion.dismissSnooze(context, schedule);

        return Unit.INSTANCE;
    }

    /**
     * Matches by id, not by object identity, so a fresh copy of a schedule still finds its row.
     * Example: for ids [5, 9, 12] and a schedule with id 9, the result is 1. It returns -1 for a
     * null schedule, a null list or no match.
     */
    private final int indexOf(Schedule schedule) {
        if (schedule == null) {
            return -1;
        }
        final List<Schedule> list = this.schedules;
        if (list == null) {
            return -1;
        }
        final Iterator it = CollectionsKt.getIndices(list).iterator();
        Object found;
        do {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
        } while (list.get(((Number) found).intValue()).getId() != schedule.getId());
        final Integer value = (Integer) found;
        return value != null ? value.intValue() : -1;
    }

    /**
     * The timeout is passed to Duration.setMillis, and its describe text fills
     * schedule_timeout_restored, which goes to the listener.
     */
    private static final Unit onTimeoutsReset(final ScheduleAdapter scheduleAdapter, final int timeout, final List<? extends Schedule> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        scheduleAdapter.schedules = CollectionsKt.toMutableList(list);
        scheduleAdapter.notifyDataSetChanged();

        final Duration duration = new Duration();
        duration.setMillis(scheduleAdapter.context, timeout);
        String message = scheduleAdapter.context.getString(R.string.schedule_timeout_restored, duration.describe(scheduleAdapter.context));
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        ScheduleListener scheduleListener = scheduleAdapter.listener;
        if (scheduleListener != null) {
            scheduleListener.onScheduleListItemShowMessage(message);
        }
        return Unit.INSTANCE;
    }

    /**
     * Last step of the reload chain. It replaces the list, rebinds all rows and tells the
     * listener.
     */
    private static final Unit onListRefreshed(final ScheduleAdapter scheduleAdapter, final List<? extends Schedule> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        scheduleAdapter.schedules = CollectionsKt.toMutableList(list);
        scheduleAdapter.notifyDataSetChanged();
        ScheduleListener scheduleListener = scheduleAdapter.listener;
        if (scheduleListener != null) {
            scheduleListener.onScheduleListItemReloaded();
        }
        return Unit.INSTANCE;
    }

    /**
     * An empty list returns early. loadUsedTimeouts must return at least one entry, because its
     * first value is passed both to setScreenOffTimeout and to the restored message.
     */
    public final void resetRemovedTimeouts() {
        if (getItemCount() <= 0) {
            return;
        }
        // The first used timeout becomes the value written to each collected schedule.
        final TimeoutValueManager timeoutValueManager = TimeoutValueManager.Companion.getInstance();
        List<Integer> usedTimeouts = timeoutValueManager.loadUsedTimeouts(context);
        final int timeout = usedTimeouts.get(0).intValue();
        final Map timeoutIndexMap = timeoutValueManager.getTimeoutIndexMap(this.context);

        final ArrayList ids = new ArrayList();
        final List<Schedule> currentList = this.schedules;
        Intrinsics.checkNotNull(currentList);
        Iterator it = currentList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Schedule schedule = (Schedule) it.next();
            // Collects the ids of schedules with a timeout above 0 that is not a key of the
            // timeout index map. Only these ids are handed to setScreenOffTimeout.
            if (schedule.getTimeout() > 0 && !timeoutIndexMap.containsKey(schedule.getTimeout())) {
                ids.add(Long.valueOf(schedule.getId()));
            }
        }
        // The call is made even when no id was collected. onTimeoutsReset then still replaces the
        // list and shows the restored message.
        this.repository.setScreenOffTimeout(this.context, ids, timeout, (schedules) -> {
            return ScheduleAdapter.onTimeoutsReset(this, timeout, schedules);
        });
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch's position tag, set in bindSwitch, gives the row. A switch without a usable
        // tag resolves to no schedule and is ignored.
        Pair<Integer, Schedule> scheduleForView = getScheduleForView(compoundButton);
        int position = scheduleForView.component1().intValue();
        Schedule schedule = scheduleForView.component2();
        if (schedule != null) {
            this.repository.updateEnabled(this.context, schedule, position, isChecked, (updated, index) -> {
                return ScheduleAdapter.onScheduleUpdated(this, updated, index);
            });
        }
    }

    /**
     * Rebinds the changed row, schedules or cancels its alarm according to the stored enabled
     * value, and passes the schedule to the listener.
     */
    private static final Unit onScheduleUpdated(final ScheduleAdapter scheduleAdapter, final Schedule schedule, final int position) {
        Intrinsics.checkNotNullParameter(schedule, "dbSchedule");
        scheduleAdapter.notifyItemChanged(position);
        scheduleAdapter.scheduleAlarm(schedule);
        ScheduleListener scheduleListener = scheduleAdapter.listener;
        if (scheduleListener != null) {
            scheduleListener.onScheduleListItemChanged(schedule);
        }
        return Unit.INSTANCE;
    }

    /**
     * A null schedule does nothing. A disabled one has its alarm cancelled. An enabled one is
     * scheduled at its next start after now, and the time left until then is shown as a short
     * snack.
     */
    private final void scheduleAlarm(Schedule schedule) {
        if (schedule == null) {
            return;
        }
        if (!schedule.isEnabled()) {
            AlarmScheduler.INSTANCE.cancelAlarm(this.context, schedule);
            return;
        }
        Calendar now = Calendar.getInstance();
        Intrinsics.checkNotNull(now);

        final Calendar timeAfter = schedule.getStartTimeAfter(now);
        AlarmScheduler.INSTANCE.scheduleAt(this.context, schedule, timeAfter);
        ScheduleListener scheduleListener = this.listener;
        if (scheduleListener != null) {
            String message = formatRemaining(now, timeAfter, false);
            ScheduleListener.DefaultImpls.onScheduleListItemShowSnackMessage$default(scheduleListener, message, false, 2, null);
        }
    }

    /**
     * Replaces the row by id when it is present. When it is absent, including for a null schedule
     * or a null list, it falls back to the full reloadSchedules chain.
     */
    public final void updateSchedule(Schedule schedule) {
        int index = indexOf(schedule);
        if (index != -1) {
            List<Schedule> list = this.schedules;
            Intrinsics.checkNotNull(list);
            Intrinsics.checkNotNull(schedule);
            list.set(index, schedule);
            notifyItemChanged(index);
        } else {
            reloadSchedules();
        }
    }

    private final int getIconPadding(View view) {
        return view.getContext().getResources().getDimensionPixelSize(R.dimen.task_alarm_icon_padding);
    }

    /**
     * Splits the gap between the two times into whole days, hours and minutes, dropping seconds by
     * integer division. Example: 93,900,000 ms gives 1 day, 2 hours and 5 minutes, built as
     * day_format, ", ", hours_format, " ", minutes_after_hours_format and wrapped in
     * remaining_format. Under one minute, or a target at or before now, gives one of the
     * under-minute strings.
     */
    private final String formatRemaining(Calendar now, Calendar target, boolean isPreAlarm) {
        long minutes;

        long millis = target.getTimeInMillis() - now.getTimeInMillis();
        // 86,400,000 ms is one day, 3,600,000 one hour and 60,000 one minute.
        long days = millis / 86400000;
        long remaining = millis % 86400000;
        long hours = remaining / 3600000;
        // Minutes come from the whole gap modulo one hour, which equals the remainder left after
        // whole days and hours.
        minutes = (millis % 3600000) / 60000;

        // Less than 1 minute
        if (days < 1 && hours < 1 && minutes < 1) {
            if (isPreAlarm) {
                return context.getString(R.string.remaining_next_under_minute);
            } else {
                return context.getString(R.string.remaining_under_minute);
            }
        }

        StringBuilder sb = new StringBuilder();

        if (days > 0) {
            if (days > 1) {
                sb.append(context.getString(R.string.days_format, days));
            } else {
                sb.append(context.getString(R.string.day_format, days));
            }
        }
        if (hours > 0) {
            if (sb.length() > 0) sb.append(", ");
            if (hours > 1) {
                sb.append(context.getString(R.string.hours_format, hours));
            } else {
                sb.append(context.getString(R.string.hour_format, hours));
            }
        }
        // Minutes use the after_hours formats when days or hours were written first, and the plain
        // formats when they stand alone.
        if (minutes > 0) {
            if (minutes > 1) {
                if (sb.length() > 0) {
                    sb.append(" ").append(context.getString(R.string.minutes_after_hours_format, minutes));
                } else {
                    sb.append(context.getString(R.string.minutes_format, minutes));
                }
            } else {
                if (sb.length() > 0) {
                    sb.append(" ").append(context.getString(R.string.minute_after_hours_format, minutes));
                } else {
                    sb.append(context.getString(R.string.minute_format, minutes));
                }
            }
        }

        // isPreAlarm picks the remaining_next strings, which getNextAlarmText uses; scheduleAlarm
        // passes false.
        if (isPreAlarm) {
            return context.getString(R.string.remaining_next_format, sb.toString());
        } else {
            return context.getString(R.string.remaining_format, sb.toString());
        }
    }


    /**
     * Picks the earliest next start time among enabled schedules. If the list is missing or has no
     * enabled schedule, it returns the no_next_schedule text.
     */
    public final String getNextAlarmText() {
        Calendar now = Calendar.getInstance();
        boolean canScheduleExact = AlarmScheduler.INSTANCE.canScheduleExactAlarms(context);

        Calendar nearest = null;
        List<Schedule> list = this.schedules;
        if (list != null) {
            for (Schedule schedule : list) {
                if (schedule.isEnabled()) {
                    Intrinsics.checkNotNull(now);
                    Calendar target = null;
                    if (canScheduleExact) {
                        target = schedule.getStartTimeAfter(now);
                    } else {
                        // A schedule has no end time of its own; all its tasks run at the start.
                        target = schedule.getStartTimeAfter(now);
                    }
                    // The comparison is strict, so when two schedules start at the same moment the
                    // one earlier in the list is kept.
                    if (nearest == null || target.getTimeInMillis() < nearest.getTimeInMillis()) {
                        nearest = target;
                    }
                }
            }
        }

        if (nearest == null) {
            String string = context.getString(R.string.no_next_schedule);
            Intrinsics.checkNotNull(string);
            return string;
        }

        // A null list or no enabled schedule returns earlier; this point formats the time left
        // until the nearest start.
        return formatRemaining(now, nearest, true);
    }

    @Override
    public final void onClick(View view) {
        // A click on a view with no resolvable schedule returns before its id is read.
        Pair<Integer, Schedule> scheduleForView = getScheduleForView(view);
        int position = scheduleForView.component1().intValue();
        Schedule schedule = scheduleForView.component2();
        if (schedule == null) {
            return;
        }
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // Edit requests are passed to the host only; the adapter changes nothing itself.
        if (viewId != null && viewId.intValue() == R.id.button_edit) {
            ScheduleListener scheduleListener = this.listener;
            if (scheduleListener != null) {
                scheduleListener.onScheduleListItemEditRequested(schedule);
            }
        } else if (viewId != null && viewId.intValue() == R.id.main_icon) {
            // Deletion happens only after the user confirms in the dialog.
            showDeleteDialog(this.context, position, schedule);
        } else {
            // Snooze
            if (viewId != null && viewId.intValue() == R.id.header_summary_text) {
                // The snooze broadcast carries the schedule; the local stateMap is left unchanged.
                BroadcastUtils.INSTANCE.sendBroadcast(view.getContext(), "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_SNOOZE", schedule);
            }
            // Stop
            else if (viewId != null && viewId.intValue() == R.id.header_title_text) {
                // Stop depends on the alarm state. A running alarm is stopped through the alarm
                // service action. A pending one has its snooze dismissed and its alarm row removed
                // from the local map only, so the rebind below hides the status views until the
                // next state load.
                final Map map = this.stateMap;
                if (map != null) {
                    ScheduleAlarm scheduleAlarm = (ScheduleAlarm) map.get(schedule.getId());
                    if (scheduleAlarm != null) {
                        if (scheduleAlarm.isSounding()) {
                            BroadcastUtils.INSTANCE.sendBroadcast(view.getContext(), "com.quavatia.app.screenoff.alarmservice.ACTION_ALARM_STOP", schedule);
                        } else if (scheduleAlarm.isPending()) {
                            Context viewContext = view.getContext();
                            Intrinsics.checkNotNullExpressionValue(viewContext, "getContext(...)");
                            ScheduleTaskReceiver.companion.dismissSnooze(viewContext, schedule);
                            map.remove(Long.valueOf(schedule.getId()));
                            notifyItemChanged(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * The four binders each set every view they touch, so a recycled holder is fully rebound.
     * bindState runs last and sets the status view tags.
     */
    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        final List<Schedule> list = this.schedules;
        if (list == null) {
            return;
        }
        final Schedule schedule = list.get(position);
        if (schedule == null) {
            return;
        }
        bindSwitch(schedule, holder, position);
        bindTitle(schedule, holder);
        bindDetails(schedule, holder);
        bindState(schedule, holder, position);
    }

    /**
     * Returns 0 before the first load, which makes resetRemovedTimeouts return early.
     */
    @Override
    public int getItemCount() {
        List<Schedule> list = this.schedules;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        SettingsPanelBinding binding = SettingsPanelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ScheduleViewHolder(binding);
    }

    /**
     * Loads nothing itself. schedules and stateMap remain null until a load method's callback
     * runs.
     */
    public ScheduleAdapter(Context context, ScheduleListener scheduleListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = scheduleListener;
        this.repository = new ScheduleRepository();
    }

    /**
     * Has no members besides its constructors.
     */
    public static final class Companion {
        private Companion() {}
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
