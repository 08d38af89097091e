/*
 * Shared FragmentActivity base for the app's screens; it adds nothing yet.
 */
package com.jalbedor.hoteljob;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
