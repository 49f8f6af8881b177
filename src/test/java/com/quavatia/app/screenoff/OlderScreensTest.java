/*
 * Tests two activities that are started by explicit intents: HelpActivity, which shows a served
 * help page or its cached copy, and EditActivity, which splits timeouts into used and unused
 * lists. The help tests point the page address at a system property and drive the WebViewClient
 * callbacks by hand. They call the page's JavaScript bridge through reflection and then read the
 * cache file directly. The edit test seeds TimeoutValueManager and the system screen-off timeout,
 * drops a row from one RecyclerView onto the other and saves from the menu. tearDown restores the
 * locale, the static manager field, the property and any running server, so later tests start from
 * the same ground.
 */
package com.quavatia.app.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.TimeoutValueManager;
import app.core.Duration;

/** The help page and the timeout editor from older versions, started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before any test changes it, so that tearDown can put
     * back whatever default the run began with.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Non-null only while a help test has a local server running; a test that stops its server
     * itself sets this back to null so that tearDown skips it.
     */
    private CatalogScreensTest.Server server;

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Clears the static field named instance, so the lists saved in one test are not held by
        // the same object in the next.
        resetStatic(TimeoutValueManager.class, "instance", null);
        // Without this the next help test would still be pointed at the address set here.
        System.clearProperty("screenoff.help.base");
        if (server != null) {
            server.stop();
        }
    }

    /** The app keeps these singletons for the process; later tests start from a fresh one. */
    static void resetStatic(Class<?> owner, String field, Object value) {
        try {
            // getDeclaredField finds private fields as well, and setAccessible opens them. The
            // null receiver in set works only because the field is static.
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            // Turns any lookup or access failure into a test failure, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private WebView openHelp() {
        // setup runs create, start and resume, so the screen has already chosen between the
        // network and the cache and called loadUrl by the time the WebView is returned.
        Activity help = Robolectric.buildActivity(HelpActivity.class, new Intent(context, HelpActivity.class)).setup().get();
        return help.findViewById(R.id.webView);
    }

    /** What the page's script does once loaded: hands the page to the bridge named ScreenOffTimeout. */
    private static void savePage(WebView webView, String html) throws Exception {
        // Robolectric's WebView shadow keeps each object passed to addJavascriptInterface under
        // its name, so this finds what the page's script would call.
        Object bridge = shadowOf(webView).getJavascriptInterface("ScreenOffTimeout");
        Method save = bridge.getClass().getMethod("saveHtml", String.class);
        // Lets reflection call the method even where the bridge's class is not public to this
        // package.
        save.setAccessible(true);
        save.invoke(bridge, html);
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8, so the bridge gets the exact served text that the page's
        // script would hand over.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private File cachedCopy() {
        // The file the help screen reads and writes as its saved copy, under the app's cache
        // directory.
        return new File(context.getCacheDir(), "help.html");
    }

    @Test
    public void helpShowsTheServedPageThenItsCachedCopy() throws Exception {
        // With a US locale the page address ends in lang=en, which the URL assertion below depends
        // on.
        Locale.setDefault(Locale.US);
        server = new CatalogScreensTest.Server("/help/screen_off_timeout", "<body><p>Served help</p></body>");
        System.setProperty("screenoff.help.base", server.base());

        WebView online = openHelp();
        String url = shadowOf(online).getLastLoadedUrl();
        assertEquals(server.base() + "help/screen_off_timeout?lang=en", url);
        // Only the help page itself asks its script to save it, not a page that a link led to.
        WebViewClient client = shadowOf(online).getWebViewClient();
        client.onPageFinished(online, server.base() + "elsewhere");
        // Another page finishing loads nothing new, so no javascript: save call was made for it.
        assertEquals(url, shadowOf(online).getLastLoadedUrl());
        client.onPageFinished(online, url);
        assertTrue(shadowOf(online).getLastLoadedUrl().startsWith("javascript:window.ScreenOffTimeout.saveHtml("));
        // Plays the part of the script's answer, handing the bridge what the server actually sent.
        savePage(online, fetch(url));

        server.stop();
        server = null;
        // With the server stopped, this second start must fall back to the saved copy.
        WebView cached = openHelp();
        assertEquals(View.GONE, cached.getRootView().findViewById(R.id.loadingView).getVisibility());
        String cachedUrl = shadowOf(cached).getLastLoadedUrl();
        // The copy is loaded from a file: URL that ends in the cache file's absolute path.
        assertTrue(cachedUrl, cachedUrl.startsWith("file:") && cachedUrl.endsWith(cachedCopy().getAbsolutePath()));
        // The served "<body><p>Served help</p></body>" is read back from the file inside an html
        // element.
        assertEquals("<html><body><p>Served help</p></body></html>",
                new String(Files.readAllBytes(cachedCopy().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void helpRefetchesADayOldCopyAndStoresNoEmptyPage() throws Exception {
        // A loopback address where this test starts no server.
        System.setProperty("screenoff.help.base", "http://127.0.0.1:9/");
        Files.write(cachedCopy().toPath(), "<html>old</html>".getBytes(StandardCharsets.UTF_8));
        // 25 hours is 25 × 60 × 60 × 1000 = 90,000,000 ms, which is more than a day, so the stored
        // copy counts as stale and the page is loaded online.
        context.getSharedPreferences("Help", 0).edit()
                .putLong("help_saved_time", System.currentTimeMillis() - 25L * 60 * 60 * 1000).commit();

        WebView webView = openHelp();
        String url = shadowOf(webView).getLastLoadedUrl();
        // The stale copy is not shown; the online page is loaded instead.
        assertTrue(url.startsWith("http://127.0.0.1:9/help/"));

        // The page ends in an error answer, which is not asked to be saved.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The proxy answers true to isForMainFrame, so the 503 counts against the page itself and
        // not against one of its resources.
        client.onReceivedHttpError(webView, mainFrame, new WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null));
        client.onPageFinished(webView, url);
        // After the error, finishing the page triggers no javascript: save call.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // An empty page handed to the bridge must not overwrite the old copy.
        savePage(webView, "");
        assertEquals("<html>old</html>", new String(Files.readAllBytes(cachedCopy().toPath()), StandardCharsets.UTF_8));
        // Reopening still goes online, so the empty save did not count as a fresh copy.
        assertTrue(shadowOf(openHelp()).getLastLoadedUrl().startsWith("http://127.0.0.1:9/help/"));
    }

    private static TimeoutValueManager.TimeoutValueList listOf(int... values) {
        // The assertions compare TimeoutValueList objects by equals, so expected lists are built
        // the same way as the stored ones.
        TimeoutValueManager.TimeoutValueList list = new TimeoutValueManager.TimeoutValueList();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    private List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        // Only rows that are laid out are children, which is why the edit screen is made visible
        // before labels are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.caption_text)).getText().toString());
        }
        return labels;
    }

    private String label(int millis) {
        Duration duration = new Duration();
        // Formats through the app's own Duration, so the expected captions match the rows' text
        // exactly.
        duration.setMillis(context, millis);
        return duration.describe(context);
    }

    /** Drops the dragged row on the target list, as Android hands a drop to the list's drag listener. */
    private static void drop(View dragged, View target) throws Exception {
        // A drop event that carries the dragged row as its local state, which is how the target
        // list can tell which row came over.
        DragEvent event = DragEvent.obtain(DragEvent.ACTION_DROP, 0f, 0f, 0f, 0f, 0, dragged, null, null, null, null, false);
        // callDragEventHandler is hidden from the public API. It hands the event to the view's
        // drag listener or onDragEvent, as the system would.
        Method handler = View.class.getDeclaredMethod("callDragEventHandler", DragEvent.class);
        handler.setAccessible(true);
        handler.invoke(target, event);
    }

    @Test
    public void editShowsTheStoredListsAndSavesThemAfterAMove() throws Exception {
        TimeoutValueManager manager = TimeoutValueManager.Companion.getInstance();
        // Used list [15000, 30000, 60000] and unused list [120000].
        manager.saveTimeoutLists(context, listOf(15000, 30000, 60000), listOf(120000));
        // The current timeout is the first used value, so moving it out must change the system
        // setting.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);

        // visible() attaches the window so both RecyclerViews lay out their rows.
        Activity edit = Robolectric.buildActivity(EditActivity.class, new Intent(context, EditActivity.class)).setup().visible().get();
        RecyclerView used = edit.findViewById(R.id.bottomRecyclerView);
        RecyclerView unused = edit.findViewById(R.id.topRecyclerView);
        assertEquals(List.of(label(15000), label(30000), label(60000)), labels(used));
        assertEquals(List.of(label(120000)), labels(unused));
        assertEquals("3", ((TextView) edit.findViewById(R.id.used_count)).getText().toString());
        assertEquals("1", ((TextView) edit.findViewById(R.id.unused_count)).getText().toString());

        // Drops the 15000 row from the used list onto the unused list.
        drop(used.getChildAt(0), unused);
        shadowOf(edit).clickMenuItem(R.id.action_save);

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(listOf(30000, 60000), manager.getUsedTimeouts(context));
        // Used loses 15000 and unused gains it: [30000, 60000] and [15000, 120000].
        assertEquals(listOf(15000, 120000), manager.getUnusedTimeouts(context));
        android.content.SharedPreferences prefs = context.getSharedPreferences("Timeout", 0);
        // The lists are also stored as bracketed, comma-separated strings in the Timeout
        // preferences.
        assertEquals("[30000,60000]", prefs.getString("used_timeout", null));
        assertEquals("[15000,120000]", prefs.getString("unused_timeout", null));
        // The current timeout was moved out, so the first used one takes its place.
        assertEquals(30000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
