package myapp.kannadstatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import myapp.kannadstatus.activity.Display_Page;
import myapp.kannadstatus.activity.Home;

/**
 * Runs the app as Android would, against stubs/server served on this machine at the address that
 * the database stand-in and the sample data name.
 */
public final class AppRun {

    static {
        try {
            // Bound once per JVM, in the static block; a backlog of 0 means the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
            server.createContext("/", exchange -> {
                // The request path is resolved under stubs/server, relative to the working
                // directory, so tests must run from the project root; a missing file gets a 404
                // with no body, which the -1 length means.
                Path file = Paths.get("stubs/server", exchange.getRequestURI().getPath());
                if (Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                // Closes the exchange in both branches; without this, the client would wait for
                // more of the response.
                exchange.close();
            });
            server.start();
        } catch (BindException e) {
            // Already served by this run's other sandbox.
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, as the device would, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Thirty seconds of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Advances the paused main looper by 10 ms so that posted and delayed work, such as
            // the interstitial's failure callback, runs; the real sleep gives background loads
            // time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The colour of the served image at path, as decoded from the file itself. */
    public static int colourOf(String path) throws IOException {
        byte[] file = Files.readAllBytes(Paths.get("stubs/server" + path.substring(path.indexOf("/images/"))));
        // Only the top-left pixel is compared, so each served image must differ from the others in
        // that colour.
        return BitmapFactory.decodeByteArray(file, 0, file.length).getPixel(0, 0);
    }

    /** The next activity that the given one starts, once it has started one. */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start, not this one.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds the activity that the intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // setup() runs create, start, resume and makes the activity visible, so it is on
            // screen when returned.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The manifest's launcher activity. */
    public static Activity launcher() {
        // Goes through the manifest's launch intent, so the tests follow whichever activity is
        // declared as the launcher.
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("myapp.kannadstatus"));
    }

    /** Home as the launcher opens it for the category, its grid loaded when online. */
    public static Home home(String category) {
        Activity launcher = launcher();
        ListView list = launcher.findViewById(R.id.list_category);
        String[] categories = launcher.getResources().getStringArray(R.array.categories);
        // An unknown category gives -1 here, and the launcher's handler then uses it as an array
        // index and throws.
        list.performItemClick(null, Arrays.asList(categories).indexOf(category), 0);
        return start(next(launcher));
    }

    /** Waits until every grid item of Home shows its image. */
    public static RecyclerView grid(Home home) {
        RecyclerView grid = home.findViewById(R.id.Recycle_Display);
        waitFor(() -> {
            // getAdapter is null until Home attaches one, and the child count equals the item
            // count only once every item has been laid out.
            if (grid.getAdapter() == null || grid.getChildCount() != grid.getAdapter().getItemCount()) {
                return false;
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Casts each child to ImageView, so the root of item_home must be the image view
                // itself.
                if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return grid;
    }

    /** Display_Page as a tap on the grid item at pos opens it. */
    public static Display_Page display(Home home, int pos) {
        // Waits for the grid first, because a tap on an item with no bitmap hands nothing on and
        // starts nothing.
        grid(home).getChildAt(pos).performClick();
        return start(next(home));
    }
}
