// Stand-in for the support library's Fragment, named by Glide 3's Glide.with overloads; this app
// uses none, so Glide takes its android.app path.
package android.support.v4.app;

/**
 * Has no members, unlike the support library's Fragment, which carries the whole fragment
 * lifecycle.
 */
public class Fragment {
}
