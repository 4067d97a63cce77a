/*
 * Runs MainActivity under Robolectric against the stub server, fed by the sample table. It waits
 * in real time for the lookup to show its panel, then prints the visible texts of the screen and
 * of any open dialog and saves each as a PNG under target/. The startServer and stopServer helpers
 * are shared with MainActivityTest, and each started server must be stopped with stopServer.
 */
package br.skins.minhalocaliao;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** The README's start command: runs MainActivity, prints its screen and draws it to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Uses the sample table kept beside the stub server instead of the per-test file in
        // target/.
        Process server = startServer(Path.of("stubs/web/places.tsv"));
        try {
            ShadowView.setUseRealDrawTraversals(true);
            // No executor is overridden here, so the lookup runs on real background threads and
            // its result reaches the main looper only when the looper is idled.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View panel = activity.findViewById(R.id.layoutPrincipal);
            // Polls at most 300 times, 100 ms each (about 30 s), idling the looper each time; on
            // timeout it does not fail and just shows whatever is on screen.
            for (int i = 0; i < 300 && panel.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idle();
            }
            // One more second of looper time lets posted callbacks and animations finish before
            // drawing.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            show("screen", activity.getWindow().getDecorView());
            // Null or hidden when no interstitial was shown, in which case only the screen is
            // written.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("dialog", dialog.getWindow().getDecorView());
            }
        } finally {
            stopServer(server);
        }
    }

    private static void show(String window, View root) throws IOException {
        System.out.println("== " + window + ", drawn to target/" + window + ".png");
        print(root);
        // Bitmap.createBitmap throws for a zero width or height, so the root must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + window + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth first, parents before children; only views that are shown with non-empty text are
     * printed, and the loop's instanceof test stops it at leaf views.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Runs stubs/web/StubServer.java; waits till it listens. */
    static Process startServer(Path table) throws IOException {
        // Launches the single-file source program with the java binary of the running JDK; stderr
        // is inherited so server errors appear in this output.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/web/StubServer.java", table.toString()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the server prints its first line, which it does only after both listeners
        // have started; null means the process ended before that.
        if (new BufferedReader(new InputStreamReader(server.getInputStream())).readLine() == null) {
            throw new IllegalStateException("the stub server did not start");
        }
        return server;
    }

    /** Closing its input stops the server. */
    static void stopServer(Process server) throws Exception {
        // Closing stdin ends the server's read of its input, after which it exits; waitFor then
        // blocks until the process has ended.
        server.getOutputStream().close();
        server.waitFor();
    }
}
