// Stand-in for the support library's FragmentActivity, named by Glide 3's Glide.with overloads;
// this app's screens are AndroidX activities, so Glide takes its android.app path.
package android.support.v4.app;

/**
 * Adds nothing to android.app.Activity, unlike the support FragmentActivity, which also manages
 * fragments and loaders.
 */
public class FragmentActivity extends android.app.Activity {
}
