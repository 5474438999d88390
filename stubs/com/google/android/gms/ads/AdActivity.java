// Stand-in for the Google Mobile Ads SDK (ad service; no ad server here): the activity full-screen ads run in.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Empty; shows nothing.
 */
public final class AdActivity extends Activity {
}
