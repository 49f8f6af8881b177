package com.quavatia.app.screenoff;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavatia.app.screenoff.sleeptimer.SleepTimerService;
import com.quavatia.app.screenoff.widget.CircularSeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.core.StartupTabPrefs;

/**
 * Plays the system's part for the sleep timer under Robolectric, which only
 * records service starts and stops: it creates, starts and destroys the services as Android would.
 */
final class SleepTimerRig {
    final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> live = new HashMap<>();
    private String boundName;
    private int startId;

    /** The bound SleepTimerService (BIND_AUTO_CREATE), or the started one. */
    SleepTimerService timer() {
        return (SleepTimerService) service(SleepTimerService.class.getName());
    }

    Service service(String className) {
        ServiceController<? extends Service> controller = live.get(className);
        return controller == null ? null : controller.get();
    }

    /**
     * Opens MainActivity on the sleep-timer tab, with SleepTimerService ready to be bound, and
     * returns the tab's view.
     */
    View openTab() throws Exception {
        app.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
        StartupTabPrefs.Instance.setStartupTab(app, 1);
        ServiceController<SleepTimerService> controller = Robolectric.buildService(SleepTimerService.class).create();
        live.put(SleepTimerService.class.getName(), controller);
        boundName = SleepTimerService.class.getName();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SleepTimerService.class),
                controller.get().onBind(new Intent(app, SleepTimerService.class)));
        Activity activity = MainActivityTest.launch(app);
        // Robolectric also lists a bound service among the started ones: that is no start.
        Intent bind = shadowOf(app).peekNextStartedService();
        if (bind != null && bind.getAction() == null && boundName.equals(bind.getComponent().getClassName())) {
            shadowOf(app).getNextStartedService();
        }
        deliver();
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("f1").requireView();
    }

    /** Sets the tab's dial as a drag would and presses start. */
    void startFromTab(View tab, int minutes) {
        ((CircularSeekBar) tab.findViewById(R.id.circular_seek_bar)).setProgress(minutes);
        tab.findViewById(R.id.action_button).performClick();
        deliver();
    }

    /** The tab's dial as shown: hours and minutes. */
    static String dial(View tab) {
        return text(tab, R.id.subtitle_text) + ":" + text(tab, R.id.value_text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the clock run by the given time, delivering what is started or stopped on the way. */
    void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, MILLISECONDS);
        deliver();
    }

    /**
     * Runs the main looper and hands every recorded service start and stop to its service, and
     * destroys the unbound services that stopped themselves, until nothing is left to do.
     */
    void deliver() {
        ShadowApplication system = shadowOf(app);
        boolean more = true;
        while (more) {
            ShadowLooper.idleMainLooper();
            more = false;
            for (Intent intent; (intent = system.getNextStoppedService()) != null; more = true) {
                destroy(intent.getComponent().getClassName());
            }
            for (Intent intent; (intent = system.getNextStartedService()) != null; more = true) {
                start(intent);
            }
            for (String name : new ArrayList<>(live.keySet())) {
                if (!name.equals(boundName) && shadowOf(live.get(name).get()).isStoppedBySelf()) {
                    destroy(name);
                    more = true;
                }
            }
        }
    }

    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = live.get(name);
        if (controller == null) {
            controller = create(name, intent);
            live.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private static ServiceController<? extends Service> create(String name, Intent intent) {
        try {
            return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void destroy(String name) {
        if (!name.equals(boundName)) {
            ServiceController<? extends Service> controller = live.remove(name);
            if (controller != null) {
                controller.destroy();
            }
        }
    }
}
