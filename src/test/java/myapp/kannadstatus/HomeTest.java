/*
 * Starts Home the way the app does, through AppRun, and checks it against the files served from
 * stubs/server, where Love has three entries and Life has two. Grid assertions first wait in
 * AppRun.grid until every item shows a bitmap, because the images load off the main thread. Online
 * and offline runs differ in whether a tap goes through the ad dialog.
 */
package myapp.kannadstatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import myapp.kannadstatus.activity.Display_Page;
import myapp.kannadstatus.activity.Home;
import myapp.kannadstatus.custom.Element;
import myapp.kannadstatus.custom.Global_Class;

/** Home's grid from the database, and a tap on it through to Display_Page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void gridHoldsExactlyTheKeysEntriesEachShowingItsImage() throws IOException {
        Home home = AppRun.home("Love");
        RecyclerView grid = AppRun.grid(home);

        assertEquals(View.GONE, home.findViewById(R.id.Lout_Progress).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Exactly three items, so entries under other keys must have been filtered out.
        assertEquals(3, home.Array_List.size());
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            Element element = home.Array_List.get(i);
            assertEquals("Love", element.getDisplay_Name());
            // Strips everything up to the last slash, so only the set of file names counts, not
            // the order of entries.
            paths.add(element.getDisplay_Path().replaceAll(".*/", ""));
            Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(AppRun.colourOf(element.getDisplay_Path()), shown.getPixel(0, 0));
        }
        assertEquals(Set.of("love1.png", "love2.png", "love3.png"), paths);
        // The banner's request was loaded; the stand-in has no ad to show.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tapShowsTheAdDialogThenOpensDisplayPageWithTheItem() throws IOException {
        Home home = AppRun.home("Love");
        // Item 2 is used so that both the position and the handed bytes are checked against an
        // entry other than the first.
        AppRun.grid(home).getChildAt(2).performClick();

        // Online, a tap first shows the ad's progress dialog, and the start follows once the ad
        // fails to load.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please wait ads is loading...", shadowOf(dialog).getMessage());

        Intent intent = AppRun.next(home);
        assertEquals(Display_Page.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));
        // Same object, not an equal copy: the next screen reads Home's own list through
        // Global_Class.
        assertSame(home.Array_List.get(2), Global_Class.Array_List.get(2));
        // The bytes are the PNG the adapter encoded from the shown bitmap, so decoding them gives
        // back the served colour.
        Bitmap handed = BitmapFactory.decodeByteArray(Global_Class.byteArray, 0, Global_Class.byteArray.length);
        assertEquals(AppRun.colourOf(home.Array_List.get(2).getDisplay_Path()), handed.getPixel(0, 0));
    }

    @Test
    public void withNoMatchOfflineOrClosedBeforeTheLoadTheProgressStaysAndOfflineATapGoesStraightOn() {
        // No entry is named Nobody, so the list stays empty.
        Home unmatched = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("key", "Nobody"));
        // Destroyed right after create, before any data can arrive, and it must stay in its
        // waiting state.
        Home closed = Robolectric.buildActivity(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("key", "Love")).create().destroy().get();
        Home online = AppRun.home("Love");
        AppRun.grid(online);
        // A null active network makes CheckInternetConnection false for everything checked after
        // this.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Home offline = AppRun.home("Love");
        // Two seconds of looper time for any load that might still arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Home waiting : new Home[]{unmatched, offline, closed}) {
            assertEquals(View.VISIBLE, waiting.findViewById(R.id.Lout_Progress).getVisibility());
            assertEquals(View.GONE, waiting.findViewById(R.id.Recycle_Display).getVisibility());
            assertTrue(waiting.Array_List.isEmpty());
        }

        // online loaded before the network was taken away; its tap now finds no connection and
        // skips the ad dialog.
        AppRun.grid(online).getChildAt(1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, shadowOf(online).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void imgBackAndTheBackKeyFinish() {
        Home home = AppRun.home("Life");
        // imgBack sits in the action bar's custom view, not in the activity's own layout.
        home.getSupportActionBar().getCustomView().findViewById(R.id.imgBack).performClick();
        assertTrue(home.isFinishing());

        Home other = AppRun.home("Life");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
