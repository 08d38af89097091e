// Stand-in for the Android support library's ContextCompat (not served here): the framework's Context calls.
package android.support.v4.content;

import android.content.Context;

/**
 * Both calls go straight to API 23 Context methods; the library also works on older releases.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
