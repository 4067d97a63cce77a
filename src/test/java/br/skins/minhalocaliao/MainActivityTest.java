/*
 * Robolectric tests drive MainActivity against a local stub server that is started once for the
 * whole class and stopped after it. Before each test a one-row tab-separated table is written, and
 * the server reads that file again on every request, so a test can change the answer after the
 * activity has already started. AsyncTask work is sent to a paused executor, so a lookup begun
 * during setup only finishes when finishLookup runs the queued task and then idles the main
 * looper. This lets each test check the screen both before and after the result arrives.
 */
package br.skins.minhalocaliao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Shared with the server process, which is given this path at start and re-reads the file on
     * each lookup.
     */
    private static final Path TABLE = Path.of("target/test-places.tsv");
    private static Process server;
    /**
     * A new executor per test instance; tasks queued on it run only when runAll is called, never
     * on their own.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer(TABLE);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer(server);
    }

    @Before
    public void open() throws Exception {
        table("127.0.0.1\tBrazil\tSão Paulo\tCampinas\t-22.9\t-47.06\tAmerica/Sao_Paulo");
        ShadowView.setUseRealDrawTraversals(true); // runs view animations
        // Must come before buildActivity so that the lookup started during setup is queued here
        // instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void table(String row) throws Exception {
        // Replaces the whole file, so only one row is ever present; an empty row leaves no
        // seven-column line and the server answers 404.
        Files.writeString(TABLE, row + "\n");
    }

    /**
     * Order matters: the background run does the network work, and only the idle afterwards
     * delivers onPostExecute and the callbacks posted to the main thread, such as map ready and
     * interstitial load.
     */
    private void finishLookup() {
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the View visibility constant of the main panel, such as View.GONE or View.VISIBLE.
     */
    private int panel() {
        return activity.findViewById(R.id.layoutPrincipal).getVisibility();
    }

    @Test
    public void opensWithThePanelHiddenUntilTheLookupEnds() {
        assertEquals("Minha Localização IP", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, panel());
        finishLookup();
        assertEquals(View.VISIBLE, panel());
    }

    @Test
    public void showsTheIpAndItsPlace() {
        finishLookup();
        assertEquals("IP: 127.0.0.1", text(R.id.textIP));
        assertEquals("State: São Paulo, Brazil\nCity: Campinas", text(R.id.textLocalizacao));
        assertEquals("Time zone: America/Sao_Paulo", text(R.id.textFuso));
    }

    @Test
    public void showsThePanelAndKeepsItsTextsWhenNoPlaceIsFound() throws Exception {
        // The table is emptied after setup, which still works because the queued lookup has not
        // sent its request yet.
        table("");
        finishLookup();
        assertEquals(View.VISIBLE, panel());
        // Concatenating the three texts lets one assertion check that all of them stayed empty.
        assertEquals("", text(R.id.textIP) + text(R.id.textLocalizacao) + text(R.id.textFuso));
    }

    @Test
    public void marksThePlaceOnTheMap() {
        finishLookup();
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment).getView();
        // The map fragment's text lists the camera target with zoom 12.0 and one marker at the
        // same point.
        assertEquals("Map\nCamera -22.9,-47.06 zoom 12.0\nMarker -22.9,-47.06", ((TextView) map).getText().toString());
    }

    @Test
    public void pullingDownHidesThePanelAndLooksUpAgain() throws Exception {
        finishLookup();
        // New row for the same IP, so the second lookup returns a different place.
        table("127.0.0.1\tPortugal\tLisboa\tLisboa\t38.72\t-9.14\tEurope/Lisbon");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        long start = SystemClock.uptimeMillis();
        // A simulated drag down at x 160: DOWN at y 20, MOVE events from 40 to 420, UP at 440.
        // That is 22 events in all, each timed y ms after start.
        for (int y = 20; y <= 440; y += 20) {
            int action = y == 20 ? MotionEvent.ACTION_DOWN : y < 440 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            swipe.dispatchTouchEvent(MotionEvent.obtain(start, start + y, action, 160, y, 0));
        }
        // Advances looper time so that the refresh listener and any animations run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel());
        // Runs only the background half; the main looper is not idled, so the result has not
        // reached the activity yet.
        background.runAll();
        assertTrue(swipe.isRefreshing()); // till onPostExecute

        finishLookup();
        assertEquals(View.VISIBLE, panel());
        assertEquals("State: Lisboa, Portugal\nCity: Lisboa", text(R.id.textLocalizacao));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void loadsABannerAsWideAsItsContainer() {
        // Only idles the looper and never runs the lookup, because the banner does not depend on
        // it.
        shadowOf(getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        TextView banner = (TextView) container.getChildAt(0);
        // Container width converted to whole dp by truncation, e.g. 320 px at density 1.0 gives
        // 320.
        int widthDp = (int) (container.getWidth() / activity.getResources().getDisplayMetrics().density);
        assertEquals("Banner ad " + widthDp + "x50 dp\nYOUR_BANNER_AD_UNIT_ID", banner.getText().toString());
        assertEquals(container.getWidth(), banner.getWidth());
    }

    @Test
    public void sizesTheBannerByTheScreenBeforeApi30() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        var controller = Robolectric.buildActivity(MainActivity.class).create();
        ViewGroup container = controller.get().findViewById(R.id.ad_view_container);
        // A hidden container has zero width, which forces the pre-API-30 path to size the banner
        // from the screen instead; 320 dp is the width of Robolectric's default screen.
        container.setVisibility(View.GONE); // no width
        // The rest of the lifecycle runs only after hiding, so the banner is sized while the
        // container has no width.
        controller.start().resume().visible();
        assertEquals("Banner ad 320x50 dp\nYOUR_BANNER_AD_UNIT_ID", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void showsAnInterstitialAfterEachLookup() {
        finishLookup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("Interstitial ad\nYOUR_INTERSTITIAL_AD_UNIT_ID", ((TextView) ad.getChildAt(0)).getText().toString());

        // Starts a second lookup directly; each finished lookup shows one more interstitial
        // dialog, giving two in total.
        activity.getCountryAndState();
        finishLookup();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
