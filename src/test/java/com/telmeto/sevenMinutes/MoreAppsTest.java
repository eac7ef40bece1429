/*
 * Tests the catalogue feature end to end under Robolectric. Each test serves a catalogue folder
 * over a local HTTP server on the port from the more_apps_url resource, opens MainActivity, and
 * advances the main looper clock past the 2 s delay. It then waits for the fetch thread before
 * checking MoreAppManager's stored list or screens built afterwards. The before hook clears the
 * manager singleton and the icon cache and sets the device clock, so no stored catalogue or cached
 * icon carries over between tests; the after hook stops the server. Tests that rewrite
 * catalogue.json between openMain calls pass only if the server reads the folder on each request.
 */
package com.telmeto.sevenMinutes;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telmeto.sevenMinutes.setting.MoreAppActivity;
import com.zenlenix.model.MoreAppInfo;
import com.zenlenix.utils.ImageCache;
import com.zenlenix.utils.MoreAppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * More apps: the catalogue fetched from the stand-in server 2 s after Main
 * opens, the list reached from Settings, and the Version row's update mark. Native graphics, so
 * the downloaded icon's pixels can be read; a tall screen, so every settings row is laid out; the
 * library instrumented, so its System.currentTimeMillis reads the device clock, set to now and
 * moved on by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp", instrumentedPackages = "com.zenlenix.utils")
public class MoreAppsTest {

    /**
     * Relative to the directory the tests run in; from the assertions, its catalogue.json holds
     * two apps, the first named Seven Minutes and the second Daily Stretch.
     */
    private static final Path STUB = Paths.get("stubs/catalogue");

    /**
     * Tests that rewrite catalogue.json serve a copy from this folder, so STUB itself is never
     * changed.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Uptime just before and just after MainActivity setup; fetched() measures the 2 s delay from
     * both ends because the delayed message may be posted anywhere inside setup.
     */
    private long opened, ready;

    @Before
    public void freshProcess() throws Exception {
        // The manager and the icon cache are process singletons: each test starts without them.
        Field instance = MoreAppManager.class.getDeclaredField("instance");
        // The field is private, so access must be opened before it can be written.
        instance.setAccessible(true);
        // Null in the static field makes the next getInstance build a new manager rather than
        // return one holding an earlier test's list.
        instance.set(null, null);
        ImageCache.getInstance().clear();
        // Robolectric's SystemClock starts at its own fixed time; setting it to the host's time
        // lets ShadowSystemClock.advanceBy in the expiry test move the clock the instrumented
        // library reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void stopServer() {
        // Null when a test failed before serve ran; stop(0) closes without waiting for open
        // exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void mainFetchesAndStoresTheCatalogueTwoSecondsAfterOpening() throws Exception {
        serve(STUB);
        openMain();
        // Idling to 1999 ms after setup began runs every message due before the 2 s mark, so the
        // empty list below shows the fetch was not started sooner.
        idleUntil(opened + 1999);
        assertEquals(0, apps());
        // Runs the delayed message and waits for the fetch thread it starts, so the two entries
        // are stored by the time of the check.
        fetched();
        assertEquals(2, apps());
        assertEquals("Seven Minutes", ((MoreAppInfo) MoreAppManager.getInstance().getAppList(app).get(0)).getName());
    }

    @Test
    public void settingsOpensTheListWithIconsAndATapOpensTheStorePage() throws Exception {
        serve(STUB);
        openMain();
        fetched();
        // A new SettingActivity is built after the fetch, so its toolbar menu reflects the stored
        // catalogue; the failed-fetch test shows the menu is empty when nothing was stored.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Menu menu = ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu();
        assertEquals(settings.getString(R.string.more_apps), menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        // Robolectric records started activities instead of launching them, so the recorded Intent
        // is replayed into a new MoreAppActivity.
        Intent next = shadowOf(settings).getNextStartedActivity();
        MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class, next).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // Child 1 is the second row, Daily Stretch; it is a laid-out child only because the screen
        // is tall enough.
        View row = list.getChildAt(1);
        assertEquals("Daily Stretch", text(row, R.id.app_name));
        assertEquals("Short stretching routines for every day.", text(row, R.id.detail));
        ImageView icon = (ImageView) row.findViewById(R.id.app_icon);
        // stretch.png is plain #2878C8; the loading placeholder is transparent.
        for (long end = System.nanoTime() + 10_000_000_000L; pixel(icon) != 0xFF2878C8 && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Reading real pixels works only because the class runs with the NATIVE graphics mode.
        assertEquals(0xFF2878C8, pixel(icon));
        // Position 1 matches the row taken above; the id argument of 0 is not looked at by the
        // assertions that follow.
        list.performItemClick(row, 1, 0);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telmeto.stretch", store.getDataString());
    }

    @Test
    public void aHigherVersionOfThisAppInTheCatalogueMarksTheVersionRow() throws Exception {
        serve(STUB);
        openMain();
        fetched();
        // Index 2 of getCompoundDrawables is the right-hand drawable; it is set only when the
        // catalogue has this app's label with a higher version code.
        assertNotNull(versionTitle().getCompoundDrawables()[2]);
    }

    @Test
    public void theCatalogueIsKeptFiveDaysThenFetchedAgain() throws Exception {
        Path folder = temp.newFolder().toPath();
        // The copy starts identical to STUB, so the first fetch stores the same two apps.
        Files.copy(STUB.resolve("catalogue.json"), folder.resolve("catalogue.json"));
        serve(folder);
        openMain();
        fetched();
        assertEquals(2, apps());
        // The replacement catalogue has one app, so the count tells which copy is stored: 2 for
        // the old, 1 for the new.
        Files.write(folder.resolve("catalogue.json"), "[{\"name\":\"Daily Stretch\",\"label\":\"stretch\"}]".getBytes());
        // Four days is less than the five-day keep time, so the reopened Main still shows the
        // first catalogue even though the file changed.
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        openMain();
        fetched();
        assertEquals(2, apps());
        // 4 days plus 25 hours is 5 days and 1 hour past the first fetch, beyond the keep time, so
        // this open stores the one-entry file.
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        openMain();
        fetched();
        assertEquals(1, apps());
    }

    @Test
    public void aFailedFetchStoresNothingAndTheNextStartRetries() throws Exception {
        Path folder = temp.newFolder().toPath();
        // The folder is empty, so the request finds no catalogue.json and the fetch fails.
        serve(folder);
        openMain();
        fetched();
        assertEquals(0, apps());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With nothing stored, the toolbar has no More apps item at all.
        assertEquals(0, ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().size());
        assertNull(versionTitle().getCompoundDrawables()[2]);
        // A JSON object where a list is expected also fails, and still nothing is stored.
        Files.write(folder.resolve("catalogue.json"), "{\"name\":\"not a list\"}".getBytes());
        openMain();
        fetched();
        assertEquals(0, apps());
        // The file exists by now, so the copy needs REPLACE_EXISTING; the next start then fetches
        // and stores two apps.
        Files.copy(STUB.resolve("catalogue.json"), folder.resolve("catalogue.json"), REPLACE_EXISTING);
        openMain();
        fetched();
        assertEquals(2, apps());
    }

    @Test
    public void onlyThisAppsLabelWithAHigherVersionCodeMarksTheVersionRow() throws Exception {
        Path folder = temp.newFolder().toPath();
        // Both entries are stored, yet the row stays unmarked although stretch has code 9, so the
        // mark follows only the entry whose label is this app's.
        Files.write(folder.resolve("catalogue.json"), ("[{\"label\":\"seven_minute\",\"version_code\":1},"
                + "{\"label\":\"stretch\",\"version_code\":9}]").getBytes());
        serve(folder);
        openMain();
        fetched();
        assertEquals(2, apps());
        assertNull(versionTitle().getCompoundDrawables()[2]);
    }

    /**
     * Builds a new SettingActivity on each call so the row reflects the manager's state at that
     * moment; it scans only laid-out children and throws AssertionError when no row title equals
     * the Version string.
     */
    private TextView versionTitle() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals(settings.getString(R.string.version))) {
                return title;
            }
        }
        throw new AssertionError("no Version row");
    }

    private void serve(Path folder) throws Exception {
        // The port comes from the app's own catalogue URL, so the app's request reaches this local
        // server.
        int port = Uri.parse(app.getString(R.string.more_apps_url)).getPort();
        // The stand-in is in the unnamed package (it also runs on its own), so it is reached by name.
        server = (HttpServer) Class.forName("CatalogueServer").getMethod("start", int.class, Path.class)
                .invoke(null, port, folder);
    }

    private void openMain() {
        // The two readings bracket setup, in which MainActivity posts its delayed fetch message.
        opened = SystemClock.uptimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        ready = SystemClock.uptimeMillis();
    }

    /** Idles past Main's 2 s message and waits (bounded) for the threads it started to end. */
    private void fetched() throws Exception {
        // First idles to just before the earliest time the message can be due, then snapshots the
        // living threads so that only threads started by the fetch are waited on.
        idleUntil(opened + 1999);
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // ready + 2000 is at or past the due time wherever in setup the message was posted; e.g.
        // opened 100 and ready 160 idle first to 2099, then to 2160.
        idleUntil(ready + 2000);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Joins each thread not in the snapshot for up to 10 s, idling the main looper between
            // 10 ms joins so work the thread posts back can run while it finishes.
            for (long end = System.nanoTime() + 10_000_000_000L; !before.contains(t) && t.isAlive()
                    && System.nanoTime() < end; ) {
                t.join(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // A final idle runs whatever the last thread posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(long uptime) {
        // Math.max keeps the duration at zero when the clock is already past the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, uptime - SystemClock.uptimeMillis())));
    }

    private int apps() {
        return MoreAppManager.getInstance().getAppList(app).size();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int pixel(ImageView icon) {
        // Reads pixel (1, 1); this assumes the drawable is a BitmapDrawable, as both the
        // placeholder and the downloaded icon are here.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1);
    }
}
