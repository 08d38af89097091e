// Stand-in for the Android support library's ActivityCompat (not served here): the framework's permission request.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    /**
     * Calls the framework directly; the library also answers on devices older than API 23, where
     * Activity.requestPermissions does not exist.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
