/*
 * Checks that the launcher's rows come from the categories array, with Love and then Life. It then
 * follows a tap into Home to check that the key reaches the data load.
 */
package myapp.kannadstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import myapp.kannadstatus.activity.Home;

/** The start: what the launcher shows, and where a tap takes it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheCategoriesAndOpensHomeWithTheTappedOne() {
        Activity launcher = AppRun.launcher();
        ListView list = launcher.findViewById(R.id.list_category);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Love", list.getAdapter().getItem(0));
        assertEquals("Life", list.getAdapter().getItem(1));

        // Position 1 picks Life; the launcher's handler ignores the id argument.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        assertEquals("Life", intent.getStringExtra("key"));

        Home home = AppRun.start(intent);
        // Life has two entries, unlike Love's three, so a wrong key would show here.
        assertEquals(2, AppRun.grid(home).getAdapter().getItemCount());
    }
}
