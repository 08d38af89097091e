// Stand-in for the Android support library's Fragment (not served here): the framework's own Fragment.
package android.support.v4.app;

/**
 * A framework Fragment here; the library's Fragment is a separate class with its own manager.
 */
public class Fragment extends android.app.Fragment {
}
