package com.quavatia.app.screenoff.sleeptimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.PendingIntentCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.quavatia.app.screenoff.MainActivity;
import com.quavatia.app.screenoff.R;
import com.quavatia.app.screenoff.accessibility.ScreenOffAccessibilityService;
import com.quavatia.app.screenoff.sleeptimer.overlay.BlackOverlayService;

import app.core.AppUtils;
import app.core.NotificationIds;
import app.core.OffType;
import app.core.PermissionHelper;
import app.core.VolumeFader;
import screenlock.ScreenLockHelper;
import screenoff.admin.AdminPolicy;

/**
 * The sleep timer. It runs in the foreground on the "sleepTimer" channel, counts the minutes down
 * and reports each change by broadcast. When the time is up it carries out the options chosen in
 * SleepTimerSettings and stops. SleepTimerFragment binds it; the tile, the widget, the schedules
 * and the black overlay drive it with start intents.
 */
public final class SleepTimerService extends Service {
    private static final String ACTION_TOGGLE_START_STOP_TIMER = "com.quavatia.app.screenoff.sleeptimer.ACTION_TOGGLE_START_STOP_TIMER";
    private static final String ACTION_START_RESET_TIMER = "com.quavatia.app.screenoff.sleeptimer.ACTION_START_RESET_TIMER";
    private static final String ACTION_EXTEND_TIMER = "com.quavatia.app.screenoff.sleeptimer.ACTION_EXTEND_TIMER";
    private static final String ACTION_REDUCE_TIMER = "com.quavatia.app.screenoff.sleeptimer.ACTION_REDUCE_TIMER";
    private static final String ACTION_STOP_TIMER = "com.quavatia.app.screenoff.sleeptimer.ACTION_STOP_TIMER";
    private static final String ACTION_SLEEP_TIMER_START_STOP = "com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_START_STOP";
    private static final String ACTION_SLEEP_TIMER_UPDATE_TIMER = "com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_UPDATE_TIMER";
    private static final String ACTION_SLEEP_TIMER_STOP_TIMER = "com.quavatia.app.screenoff.sleeptimer.ACTION_SLEEP_TIMER_STOP_TIMER";
    private static final String ACTION_GO_TO_HOME = "com.quavatia.app.screenoff.accessibility.as_perform_global_action_home";
    private static final String INTENT_EXTRA_TIME = "INTENT_EXTRA_TIME";
    private static final String INTENT_EXTRA_TIME_MINUTES = "INTENT_EXTRA_TIME_MINUTES";
    private static final String TIME_LEFT = "TIME_LEFT";
    private static final String CHANNEL_ID = "sleepTimer";
    /**
     * Minutes added or taken by the overlay's extend and reduce buttons, as their labels say.
     */
    private static final int STEP_MINUTES = 10;
    private static final long TICK_MILLIS = 60 * 1000L;

    private final LocalBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private boolean running;
    /**
     * True from the end of the time until the music has faded out.
     */
    private boolean finishing;
    private int remainingMinutes;
    private BroadcastReceiver batteryReceiver;
    /**
     * Keeps the countdown going while the screen is off and the device would otherwise sleep.
     */
    private PowerManager.WakeLock wakeLock;

    public final class LocalBinder extends Binder {
        public SleepTimerService getService() {
            return SleepTimerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Most starters use startForegroundService, so the service goes to the foreground first,
        // whatever the action turns out to be.
        showNotification();
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_TOGGLE_START_STOP_TIMER.equals(action)) {
            if (running) {
                stopSleepTimer();
            } else {
                startSleepTimer(settings.getLastUsedTime(this));
            }
        } else if (ACTION_START_RESET_TIMER.equals(action)) {
            int time = intent.getIntExtra(INTENT_EXTRA_TIME, 0);
            if (running) {
                resetTimer(time);
            } else {
                startSleepTimer(time);
            }
        } else if (ACTION_EXTEND_TIMER.equals(action)) {
            if (running) {
                resetTimer(Math.min(remainingMinutes + STEP_MINUTES, settings.getMaxRemainTime(this)));
            }
        } else if (ACTION_REDUCE_TIMER.equals(action)) {
            if (running) {
                resetTimer(Math.max(remainingMinutes - STEP_MINUTES, 1));
            }
        } else if (ACTION_STOP_TIMER.equals(action)) {
            stopSleepTimer();
        } else if (!running && !finishing) {
            // The tab's start: it saved the chosen time as the last used time just before.
            startSleepTimer(settings.getLastUsedTime(this));
        }
        if (!running && !finishing) {
            leaveService();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (running) {
            endTimer();
        }
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    public final boolean isRunning() {
        return running;
    }

    public final int getRemainingMinutes() {
        return remainingMinutes;
    }

    /**
     * Starts the countdown and applies the start options. On a running timer it only sets the
     * time left.
     */
    public final void startSleepTimer(int minutes) {
        if (minutes <= 0) {
            return;
        }
        if (running) {
            resetTimer(minutes);
            return;
        }
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        running = true;
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ScreenOff:SleepTimer");
        wakeLock.acquire();
        settings.setTimerRunning(this, true);
        if (settings.isMinBrightness(this)) {
            setMinimumBrightness(settings);
        }
        if (settings.isBlackOverlay(this) && PermissionHelper.INSTANCE.canDrawOverlays(this)) {
            try {
                Intent overlay = new Intent(this, BlackOverlayService.class);
                overlay.putExtra(INTENT_EXTRA_TIME_MINUTES, minutes);
                ContextCompat.startForegroundService(this, overlay);
            } catch (Exception ignored) {
            }
        }
        registerBatteryReceiver();
        // The time left goes out after the start: a tab that is not bound yet pauses its dial on
        // the time update, whatever it made of the start.
        sendTimerBroadcast(ACTION_SLEEP_TIMER_START_STOP);
        setTimeLeft(minutes);
        AppUtils.Instance.updateSleepTimerWidget(this);
    }

    /**
     * Sets the time left of a running timer; the next minute is counted from now.
     */
    public final void resetTimer(int minutes) {
        if (running && minutes > 0) {
            setTimeLeft(minutes);
        }
    }

    /**
     * Stops the timer without carrying out the end options.
     */
    public final void stopSleepTimer() {
        if (running) {
            endTimer();
        }
        if (!finishing) {
            leaveService();
        }
    }

    /**
     * Posts the notification again, for example once notifications have been allowed.
     */
    public final void refreshPermissionState() {
        createChannel();
        showNotification();
    }

    private void onTick() {
        if (!running) {
            return;
        }
        if (remainingMinutes <= 1) {
            remainingMinutes = 0;
            finishTimer();
            return;
        }
        setTimeLeft(remainingMinutes - 1);
    }

    private void setTimeLeft(int minutes) {
        remainingMinutes = minutes;
        SleepTimerSettings.Companion.getInstance().setCurrentRemainTime(this, minutes);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MILLIS);
        showNotification();
        Intent intent = new Intent(ACTION_SLEEP_TIMER_UPDATE_TIMER);
        intent.putExtra(TIME_LEFT, minutes);
        sendTimerBroadcast(intent);
    }

    /**
     * Clears the running state and undoes the start options. Used by every way the timer ends.
     */
    private void endTimer() {
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        running = false;
        handler.removeCallbacks(tick);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        settings.setTimerRunning(this, false);
        settings.setCurrentRemainTime(this, -1);
        unregisterBatteryReceiver();
        try {
            stopService(new Intent(this, BlackOverlayService.class));
        } catch (Exception ignored) {
        }
        restoreBrightness(settings);
        sendTimerBroadcast(ACTION_SLEEP_TIMER_STOP_TIMER);
        sendTimerBroadcast(ACTION_SLEEP_TIMER_START_STOP);
        AppUtils.Instance.updateSleepTimerWidget(this);
    }

    /**
     * The time is up (or the battery is low): the timer ends and the end options are carried out.
     * With music off the service stays until the music has faded out.
     */
    private void finishTimer() {
        SleepTimerSettings settings = SleepTimerSettings.Companion.getInstance();
        endTimer();
        if (settings.isGoToHome(this)) {
            goToHome();
        }
        if (settings.isBluetoothOff(this)) {
            turnBluetoothOff();
        }
        if (settings.isScreenOff(this)) {
            turnScreenOff();
        }
        if (settings.isMusicOff(this)) {
            finishing = true;
            new VolumeFader(this, settings.isRestoreVolume(this)) {
                @Override
                public void onFadeComplete() {
                    onFadeDone();
                }
            }.fadeOutAndRestore();
        } else {
            leaveService();
        }
    }

    private void onFadeDone() {
        if (!finishing) {
            return;
        }
        finishing = false;
        if (!running) {
            leaveService();
        }
    }

    private void leaveService() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * The accessibility service performs the home action; it must be enabled to do so.
     */
    private void goToHome() {
        if (!ScreenLockHelper.INSTANCE.isEnabled(this)) {
            return;
        }
        try {
            Intent intent = new Intent(this, ScreenOffAccessibilityService.class);
            intent.setAction(ACTION_GO_TO_HOME);
            startService(intent);
        } catch (Exception ignored) {
        }
    }

    private void turnScreenOff() {
        try {
            if (OffType.INSTANCE.isOffTypeDefault(this)) {
                AdminPolicy.INSTANCE.lockScreen(this);
            } else {
                ScreenLockHelper.INSTANCE.lockScreen(this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The option is offered only below API 33, where apps may still turn Bluetooth off.
     */
    private void turnBluetoothOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        try {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            if (adapter != null && adapter.isEnabled()) {
                adapter.disable();
            }
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Saves the current brightness and mode, then sets the manual mode at the lowest level.
     */
    private void setMinimumBrightness(SleepTimerSettings settings) {
        if (!PermissionHelper.INSTANCE.canWriteSettings(this)) {
            return;
        }
        try {
            int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
            int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
            settings.setLastScreenBrightness(this, brightness, mode);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts back the brightness saved by setMinimumBrightness when restore is chosen. The saved
     * value is used once.
     */
    private void restoreBrightness(SleepTimerSettings settings) {
        int brightness = settings.getLastScreenBrightness(this);
        if (brightness == -1) {
            return;
        }
        int mode = settings.getLastScreenBrightnessMode(this);
        settings.setLastScreenBrightness(this, -1, -1);
        if (!settings.isRestoreBrightness(this) || !PermissionHelper.INSTANCE.canWriteSettings(this)) {
            return;
        }
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            if (mode != -1) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * While the timer runs, a low battery ends it at once when "finish on low battery" is on.
     */
    private void registerBatteryReceiver() {
        if (batteryReceiver != null) {
            return;
        }
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (running && SleepTimerSettings.Companion.getInstance().isFinishBatteryLow(context)) {
                    finishTimer();
                }
            }
        };
        // ACTION_BATTERY_LOW is a protected broadcast that only the system sends.
        ContextCompat.registerReceiver(this, batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW),
                ContextCompat.RECEIVER_EXPORTED);
    }

    private void unregisterBatteryReceiver() {
        if (batteryReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
        batteryReceiver = null;
    }

    private void sendTimerBroadcast(String action) {
        sendTimerBroadcast(new Intent(action));
    }

    /**
     * Sent to this app only, where the tab and the overlay receive it (util.BroadcastUtils
     * registers receivers not exported).
     */
    private void sendTimerBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.sleep_timer_service_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    private void showNotification() {
        try {
            startForeground(NotificationIds.INSTANCE.getSleepTimerNotificationId(), buildNotification());
        } catch (Exception ignored) {
        }
    }

    private Notification buildNotification() {
        Intent open = new Intent(this, MainActivity.class);
        open.putExtra("INTENT_EXTRA_TAB", 1);
        PendingIntent contentIntent = PendingIntentCompat.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT, false);
        Intent stop = new Intent(this, SleepTimerService.class);
        stop.setAction(ACTION_STOP_TIMER);
        PendingIntent stopIntent = PendingIntentCompat.getService(this, 2, stop, PendingIntent.FLAG_UPDATE_CURRENT, false);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.small_icon)
                .setContentTitle(getString(R.string.sleep_timer_service_title))
                .setContentText(getString(R.string.sleep_timer_service_text, remainingMinutes))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentIntent(contentIntent)
                .addAction(R.drawable.action_icon, getString(R.string.sleep_timer_service_stop), stopIntent)
                .build();
    }
}
