// Stand-in for the Android support library's FragmentActivity (not served here): an Activity whose support FragmentManager wraps the framework's.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * Returns a new wrapper on each call, unlike the library, which returns the same manager every
     * time.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
