package cn.melvevex.android;

import android.app.Activity;

/** The base of the app's own activities. */
public class KXActivity extends Activity {
}
