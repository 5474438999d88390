/*
 * Runs MainActivityEditor against a local HttpServer that answers the version file and the promo
 * app list. The tests check the cross-promo grid: which apps show, what is cached in the "user"
 * preferences, where a click leads and when the server is asked at all. The promo answer waits on
 * a latch so each test decides when it arrives, and versionStatus can turn the version answer into
 * an error. until() polls a condition while advancing Robolectric's main looper, because answers
 * come back on server threads and reach the app through the main thread.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.colorfx.android.Host;
import com.colorfx.android.R;
import com.evnonex.android.MainActivityEditor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The home grid against a promo server on this machine (the two JSON paths of PromoApi). */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoHomeTest {
    /**
     * The first entry repeats the app's own package in different letter case. The grid tests
     * expect two cells with Alpha first, so that entry is dropped regardless of case and the
     * others keep their order.
     */
    private static final String APPS = "[{\"app_name\":\"Own\",\"app_package\":\"COM.ColorFX.android\"},"
            + "{\"app_name\":\"Alpha\",\"app_package\":\"com.other.alpha\"},"
            + "{\"app_name\":\"Beta\",\"app_package\":\"com.other.beta\"}]";
    /**
     * Holds every promo request in the handler until it is counted down, either by a test or by
     * tearDown.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final AtomicInteger promoHits = new AtomicInteger();
    private final AtomicInteger versionErrors = new AtomicInteger();
    /**
     * Volatile because handler threads read it while the test thread sets it.
     */
    private volatile int versionStatus = 200;
    private HttpServer server;
    private SharedPreferences prefs;
    private SharedPreferences user;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Port 0 lets the system pick a free port, which is read back below to build the base url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the version request be answered while a promo request waits on the
        // latch.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String body = "{\"outdoingpht_version\":3}";
            if (exchange.getRequestURI().getPath().endsWith("verison.json") && versionStatus != 200) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(versionStatus, -1);
                exchange.close();
                versionErrors.incrementAndGet();
                return;
            }
            if (exchange.getRequestURI().getPath().endsWith("cross_promo_samplephoto_apps.json")) {
                promoHits.incrementAndGet();
                try {
                    // The 60 s bound keeps a handler thread from waiting forever when nothing
                    // releases it.
                    release.await(60, TimeUnit.SECONDS); // held until the test releases it
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                body = "{\"version_photo_outdg\":3,\"item_array\":" + APPS + "}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points the promo base url at this server's chosen port.
        System.setProperty("promo.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The "user" file holds the cache and version keys that the tests read.
        user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    @After
    public void tearDown() {
        // Releases any handler still waiting, so no server thread stays parked on the latch after
        // the test.
        release.countDown();
        server.stop(0);
    }

    private static void until(BooleanSupplier condition) {
        // Fails the test after 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves main-looper time by 20 ms and then sleeps 10 ms of real time so
            // that server threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(10_000_000);
        }
    }

    private MainActivityEditor launch() {
        MainActivityEditor a = Robolectric.buildActivity(MainActivityEditor.class).setup().get();
        // Runs start-up work posted within 500 ms, including the remote-config defaults that the
        // test then overrides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    @Test
    public void gridListsServerAppsLessOwnPackageAndCachesThem() {
        MainActivityEditor a = launch();
        prefs.edit().putString("crosspromo_home", "1").commit(); // after the remote-config defaults ("0")
        // Only now does the promo server answer, after the switch is already on.
        release.countDown();
        RecyclerView grid = a.findViewById(R.id.recycler_view_crosspromtion);
        until(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Three apps from the server minus the own package leaves two cells.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(user.getString("json_string", "").contains("com.other.beta"));
        // Both server answers carry 3; this waits until it is stored under fbRalveNorVersion.
        until(() -> user.getInt("fbRalveNorVersion", 0) == 3);

        // Binding position 0 by hand gives a cell without relying on the grid's layout.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().onBindViewHolder(cell, 0);
        cell.itemView.performClick();
        // Position 0 is Alpha, so the own entry was removed ahead of it, and the click opens
        // Alpha's market page.
        assertEquals("market://details?id=com.other.alpha", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void gridHiddenWhenSwitchedOffOrNothingCached() {
        MainActivityEditor a = launch();
        release.countDown();
        RecyclerView grid = a.findViewById(R.id.recycler_view_crosspromtion);
        // json_string appearing shows that the promo answer was handled while crosspromo_home
        // still had its default.
        until(() -> user.contains("json_string"));
        assertEquals(View.GONE, grid.getVisibility()); // crosspromo_home "0"

        // Forced visible so that the GONE check afterwards proves showCachedApps hid the grid.
        grid.setVisibility(View.VISIBLE);
        prefs.edit().putString("crosspromo_home", "1").commit();
        user.edit().remove("json_string").commit();
        a.crossPromoHome.showCachedApps();
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** The version server answers an error, with no body: nothing is stored and the app goes on. */
    @Test
    public void versionServerErrorStoresNoVersion() {
        // Set before launch so that the very first version request fails.
        versionStatus = 500;
        launch();
        until(() -> versionErrors.get() == 1);
        // One more real second of polling lets the failed answer reach the main thread before the
        // check.
        long answered = System.currentTimeMillis() + 1000; // the answer reaches the main thread
        until(() -> System.currentTimeMillis() > answered);
        assertFalse(user.contains("fbRalveNorVersion"));
    }

    /** A stored server version at least the local one uses the cache; otherwise the server is asked. */
    @Test
    public void versionGate() {
        user.edit().putInt("server_version_photo", 3).putInt("fbRalveNorVersion", 3)
                .putString("json_string", APPS).commit();
        prefs.edit().putString("crosspromo_home", "1").commit();
        // Uses create() alone, without start or resume; with a valid cache the adapter is already
        // filled when creation returns.
        RecyclerView grid = Robolectric.buildActivity(MainActivityEditor.class).create().get()
                .findViewById(R.id.recycler_view_crosspromtion);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(0, promoHits.get());

        // A stored server version of 2 is below the local 3, so the next creation asks the server.
        // That request waits on the latch until tearDown, which is why only the hit count is
        // checked.
        user.edit().putInt("server_version_photo", 2).commit();
        Robolectric.buildActivity(MainActivityEditor.class).create();
        until(() -> promoHits.get() == 1);
    }
}
