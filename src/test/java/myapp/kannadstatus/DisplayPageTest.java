/*
 * Reaches Display_Page only as a user would: setUp runs the launcher into Home for Love, and each
 * test taps a grid item through AppRun, then taps buttons and follows the Intents they fire.
 * Global_Class fields are static and carry over between tests in one JVM. So count is reset here,
 * while Array_List and byteArray are rewritten by every tap. Results are read from Robolectric
 * shadows: started intents, toasts, dialogs and permission requests.
 */
package myapp.kannadstatus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import myapp.kannadstatus.activity.Display_Page;
import myapp.kannadstatus.activity.Home;
import myapp.kannadstatus.activity.Privacy;
import myapp.kannadstatus.custom.Global_Class;
import myapp.kannadstatus.custom.ImageStorage;

/** Display_Page reached from the launcher through Home: the image, its actions, the menus. */
@RunWith(RobolectricTestRunner.class)
public class DisplayPageTest {

    private Home home;

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Before
    public void setUp() {
        // Without this reset, count would keep the previous test's taps and shift which action
        // goes through the ad.
        Global_Class.count = 0;
        // Granted on the application before any screen starts; the denial test takes them away
        // again before opening its page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home = AppRun.home("Love");
    }

    private void assertSendsTheImage(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Kannada Status", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Uses contains, not equals, because the share text only has to include the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Global_Class.AppPackage));
        assertEquals("image/*", send.getType());
    }

    @Test
    public void showsTheTappedImageAndEachWayOutFinishes() throws IOException {
        Display_Page page = AppRun.display(home, 1);
        ImageView image = page.findViewById(R.id.imageDisplay);
        int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
        // Uses item 1 rather than 0, so a page that always showed the first entry would fail.
        assertEquals(AppRun.colourOf(home.Array_List.get(1).getDisplay_Path()), shown);
        // AdView here hides itself on loadAd, so GONE shows that the banner request was made.
        assertEquals(View.GONE, page.findViewById(R.id.adView).getVisibility());

        page.findViewById(R.id.Img_Close).performClick();
        assertTrue(page.isFinishing());
        // A finishing page is not reused; each way out gets a fresh page from a new tap.
        page = AppRun.display(home, 1);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        page = AppRun.display(home, 1);
        // The up arrow must be enabled for android.R.id.home to reach the page's menu handling.
        assertTrue((page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void whatsappSendsTheImageStraightToWhatsapp() {
        Display_Page page = AppRun.display(home, 0);
        page.findViewById(R.id.imgWhatsapp).performClick();
        Intent send = AppRun.next(page);
        assertSendsTheImage(send);
        // setPackage ties the send to WhatsApp alone; Robolectric records the start even though no
        // such app is installed.
        assertEquals("com.whatsapp", send.getPackage());
    }

    @Test
    public void shareSendsTheImageThroughAChooser() {
        Display_Page page = AppRun.display(home, 0);
        page.findViewById(R.id.imgShare).performClick();
        Intent chooser = AppRun.next(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The two spaces match the app's chooser title exactly.
        assertEquals("Share  via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertSendsTheImage(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void downloadSavesTheImageOnce() {
        Display_Page page = AppRun.display(home, 2);
        // The file is named after the tapped position, so item 2 is saved as Image 2.
        assertFalse(ImageStorage.checkifImageExists("Image 2"));
        page.findViewById(R.id.imgDownload).performClick();
        AppRun.waitFor(() -> "Downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ImageStorage.checkifImageExists("Image 2"));

        // This time the file already exists, so nothing is saved and no second toast appears; only
        // the progress dialog comes and goes.
        page.findViewById(R.id.imgDownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits on the dialog rather than on a toast, because a repeat download shows no toast.
        AppRun.waitFor(() -> !progress.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static void assertTapFails(Display_Page page, int id) {
        // Clears older toasts so that the wait below sees this tap's message and not an earlier
        // one.
        ShadowToast.reset();
        page.findViewById(id).performClick();
        AppRun.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anImageThatFailsToLoadOrToBeStoredStartsAndSavesNothing() {
        Display_Page page = AppRun.display(home, 0);
        String path = Global_Class.Array_List.get(0).getDisplay_Path();
        // The page reads the path from Global_Class.Array_List when a button is tapped, so after
        // this change the next fetch gets a 404.
        Global_Class.Array_List.get(0).setDisplay_Path("http://127.0.0.1:8765/images/missing.png");
        assertTapFails(page, R.id.imgShare);
        assertTapFails(page, R.id.imgDownload);
        // A failed fetch leaves no file behind.
        assertFalse(ImageStorage.checkifImageExists("Image 0"));

        // Storage is full: MediaStore cannot write the image. The two inserts below are this
        // test's first, so they get ids 1 and 2.
        Global_Class.Array_List.get(0).setDisplay_Path(path);
        // Share and WhatsApp each insert one image, so two registered streams cover both taps; the
        // write fails only when the stream is closed.
        for (int id = 1; id <= 2; id++) {
            shadowOf(page.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), new OutputStream() {
                @Override
                public void write(int b) {
                }

                @Override
                public void close() throws IOException {
                    throw new IOException("No space left on device");
                }
            });
        }
        assertTapFails(page, R.id.imgShare);
        assertTapFails(page, R.id.imgWhatsapp);
        // Neither failed action started a share.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionATapOnlyRequestsIt() {
        // Denied before the page opens, so the request the page makes on opening is the first one
        // checked.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Display_Page page = AppRun.display(home, 0);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());
        for (int id : new int[]{R.id.imgWhatsapp, R.id.imgShare, R.id.imgDownload}) {
            // Keeps the previous request so the check below shows each tap made a new one.
            ShadowActivity.PermissionsRequest before = shadowOf(page).getLastRequestedPermission();
            page.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(before, shadowOf(page).getLastRequestedPermission());
            assertArrayEquals(STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        }
        // Ten seconds of looper time lets any delayed work run, and still nothing may start and no
        // toast may show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void everyThirdActionGoesThroughTheAdAndStillActs() {
        Display_Page page = AppRun.display(home, 0);
        // This is the dialog left by Home's tap; if it is still the latest, the first two shares
        // showed no new one.
        Dialog homeAdDialog = ShadowDialog.getLatestDialog();
        for (int tap = 1; tap <= 2; tap++) {
            page.findViewById(R.id.imgShare).performClick();
            assertSame(homeAdDialog, ShadowDialog.getLatestDialog());
            // With clickcount 2, the first two taps only raise count to 1 and then 2, and the
            // third resets it to 0 and goes through the ad dialog.
            assertEquals(tap, Global_Class.count);
            // Takes each share's intent so that the third tap's intent is the one read at the end.
            AppRun.next(page);
        }
        page.findViewById(R.id.imgShare).performClick();
        assertEquals(0, Global_Class.count);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please wait ads is loading...", shadowOf(dialog).getMessage());
        // The ad never loads, yet the share still follows after the dialog.
        assertEquals(Intent.ACTION_CHOOSER, AppRun.next(page).getAction());
    }

    @Test
    public void menuOnBothScreensAndPrivacyShowsThePolicy() {
        for (Activity screen : new Activity[]{home, AppRun.display(home, 0)}) {
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            // Waits for all four items, since the menu may be filled after the screen shows.
            AppRun.waitFor(() -> toolbar.getMenu().size() == 4);
            toolbar.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(Global_Class.ShareApp, share.getStringExtra(Intent.EXTRA_TEXT));
            toolbar.getMenu().performIdentifierAction(R.id.nav_rate, 0);
            Intent rate = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(Global_Class.AppPackage, rate.getDataString());
            toolbar.getMenu().performIdentifierAction(R.id.nav_more_app, 0);
            assertEquals(Global_Class.Account, shadowOf(screen).getNextStartedActivity().getDataString());
            toolbar.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
            Privacy privacy = AppRun.start(shadowOf(screen).getNextStartedActivity());
            // The policy is the content view's first child, so the root of activity_privacy must
            // be that TextView.
            TextView policy = (TextView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(policy.getText().toString().startsWith("Privacy Policy"));
        }
    }
}
