/*
 * Checks under Robolectric that the FAQ and app catalogue screens load their lists over HTTP from
 * a local Server, whose base address reaches the app through the screenoff.catalog.base system
 * property set by serve. Each test starts a Server with fixed path and body pairs, then opens a
 * screen either through MainActivity as the user would or directly. shownTitles lays out the
 * RecyclerView and reads its rows. waitFor polls the main looper while the Server answers on its
 * own threads, and the Server's request log shows which files the app asked for. setUp pins the
 * default locale and tearDown restores it, since the FAQ file requested follows it.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The FAQ and app catalogue screens, served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {

    /** A server on 127.0.0.1 that answers each path with its body (404 otherwise); requests are logged. */
    static final class Server {
        /**
         * Bound to port 0 in the constructor, so the system picks a free port; base reads it back.
         */
        final HttpServer http;
        /**
         * Every request URI in arrival order, query included, appended under its own lock because
         * the handler runs on the server's threads while the test reads it.
         */
        final List<String> requests = new ArrayList<>();
        /** When set, answers wait until it is counted down. */
        volatile CountDownLatch gate;

        /**
         * pathsAndBodies must alternate path and body, so index i is a path and i + 1 is its
         * answer.
         */
        Server(String... pathsAndBodies) throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                // The logged form is the full URI, while the matching below uses only the path.
                String path = exchange.getRequestURI().toString();
                synchronized (requests) {
                    requests.add(path);
                }
                // Read once into a local, so a gate set meanwhile cannot change this request's
                // wait; the wait gives up after five seconds even if the gate is never released.
                CountDownLatch held = gate;
                if (held != null) {
                    try {
                        held.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and still answers the request.
                        Thread.currentThread().interrupt();
                    }
                }
                byte[] body = null;
                // No break: if a path is listed twice, the later body wins.
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (exchange.getRequestURI().getPath().equals(pathsAndBodies[i])) {
                        body = pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8);
                    }
                }
                // A length of -1 tells HttpServer there is no body, so a 404 goes out with headers
                // only; a 200 declares the exact UTF-8 byte count.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                // Closing ends the exchange on both paths, including the 404 that never opened a
                // body stream.
                exchange.close();
            });
            http.start();
        }

        String base() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        void stop() {
            // Stops at once, without waiting for open exchanges to finish.
            http.stop(0);
        }
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Returns quietly on timeout, leaving the caller's next assertion to report it; with 20 ms
        // sleeps that is at most about 250 checks.
        long end = System.currentTimeMillis() + 5000;
        // Idles once before the first check, so work already posted can run before the condition
        // is read.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** FaqListActivity puts a question's title in the row's summary_text. */
    private static final int FAQ_TITLE = R.id.summary_text;

    private final Context context = RuntimeEnvironment.getApplication();
    private Server server;
    /**
     * The default locale before the test, restored in tearDown because setUp and one test change
     * it for the whole process.
     */
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        // Written with commit, so the flag is stored before any activity in the test starts.
        context.getSharedPreferences("Onboarding", 0).edit().putBoolean("hasSeen", true).commit();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Cleared so a later test cannot reach a stopped server's port through a leftover base
        // address.
        System.clearProperty("screenoff.catalog.base");
        // Null when the test never served, or stopped its server and cleared the field.
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String... pathsAndBodies) throws Exception {
        server = new Server(pathsAndBodies);
        // Set only after the server is up, so the base carries its real port.
        System.setProperty("screenoff.catalog.base", server.base());
    }

    private static String faqJson(String first, String second) {
        // Titles are pasted in unescaped, so they must not contain quotes or backslashes.
        return "{\"help\":[{\"title\":\"" + first + "\",\"desc\":\"A1\"},{\"title\":\"" + second + "\",\"desc\":\"A2\"}]}";
    }

    /** The timeout tab's FAQ button, as the user taps it, and the FAQ screen it starts. */
    private Activity openFaqFromTimeoutTab() throws Exception {
        FragmentActivity main = (FragmentActivity) MainActivityTest.launch(context);
        // f0 is the tag ViewPager2's fragment adapter gives the fragment at item 0.
        main.getSupportFragmentManager().findFragmentByTag("f0").requireView()
                .findViewById(R.id.primaryButton).performClick();
        // Robolectric only records the start, so the recorded intent is checked and then used to
        // build the activity here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaqListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FaqListActivity.class, started).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Waits for the list, lays it out and gives the texts of its rows' views with that id. */
    private static List<String> shownTitles(Activity activity, int textId) throws Exception {
        RecyclerView list = list(activity);
        // The adapter is set only once list data arrives, so waiting for it waits for the load.
        waitFor(() -> list.getAdapter() != null);
        // An exact 1080 by 1920 pass makes the list bind and attach rows; only rows that fit in
        // that height become children, which is plenty for two rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    @Test
    public void faqShowsServedQuestionsThenTheCachedOnesWithTheServerGone() throws Exception {
        serve("/faq.json", faqJson("Q1", "Q2"));

        assertEquals(List.of("Q1", "Q2"), shownTitles(openFaqFromTimeoutTab(), FAQ_TITLE));

        // Nulled so tearDown does not stop it a second time.
        server.stop();
        server = null;
        // Opened directly, without the intent, and with the server gone, so this list can only
        // come from what the first run cached.
        Activity again = Robolectric.buildActivity(FaqListActivity.class).setup().get();
        assertEquals(List.of("Q1", "Q2"), shownTitles(again, FAQ_TITLE));
        assertEquals(View.GONE, again.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void faqFollowsTheLanguageAndCachesNoFailedDownload() throws Exception {
        // The bar shows while the download runs; a 404 then shows nothing, hides the bar and
        // leaves the cache empty for the next try.
        serve("/faq-de.json", faqJson("Frage1", "Frage2"));
        // Holding every answer keeps the download running, so the bar can be checked before it
        // ends.
        server.gate = new CountDownLatch(1);
        Activity failed = Robolectric.buildActivity(FaqListActivity.class).setup().get();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.progressBar).getVisibility());
        // Released, the server answers the held request with 404, since only the German file is
        // served.
        server.gate.countDown();
        waitFor(() -> failed.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // One request, for the plain file, shows that the US locale picks /faq.json.
        assertEquals(List.of("/faq.json"), server.requests);
        // No adapter means the failed answer produced no list.
        assertNull(list(failed).getAdapter());
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());

        // German asks for its own file and does not take another language's cache.
        server.stop();
        // A new server on a new port, and the property now points there.
        serve("/faq.json", faqJson("Q1", "Q2"), "/faq-de.json", faqJson("Frage1", "Frage2"));
        // This succeeds with the English list, showing that the 404 left nothing cached.
        assertEquals(List.of("Q1", "Q2"), shownTitles(Robolectric.buildActivity(FaqListActivity.class).setup().get(), FAQ_TITLE));
        Locale.setDefault(Locale.GERMANY);
        // German must not reuse the English list just cached; it asks for /faq-de.json.
        assertEquals(List.of("Frage1", "Frage2"), shownTitles(Robolectric.buildActivity(FaqListActivity.class).setup().get(), FAQ_TITLE));
        // This log is the new server's only: one request per language, so each list was fetched
        // once.
        assertEquals(List.of("/faq.json", "/faq-de.json"), server.requests);
    }

    @Test
    public void appListShowsServedAppsAndATapOpensThatAppsStorePage() throws Exception {
        serve("/apps.json", "{\"apps\":["
                + "{\"name\":\"First App\",\"package\":\"com.example.first\",\"icon\":\"first.png\",\"desc\":\"One\"},"
                + "{\"name\":\"Second App\",\"package\":\"com.example.second\",\"icon\":\"second.png\",\"desc\":\"Two\"}]}");
        Activity main = MainActivityTest.launch(context);
        // The catalogue opens from the options menu rather than from a tab.
        shadowOf(main).clickMenuItem(R.id.action_app_list);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), started.getComponent().getClassName());
        Activity apps = Robolectric.buildActivity(AppListActivity.class, started).setup().get();

        assertEquals(List.of("First App", "Second App"), shownTitles(apps, R.id.label_text));

        // Child 1 is Second App, so its package must appear in the store link.
        list(apps).getChildAt(1).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.second", store.getDataString());
        // contains, not equals, so any other requests the screen makes do not fail the test.
        assertTrue(server.requests.contains("/apps.json"));
    }
}
