/*
 * Declares a broadcast receiver whose onReceive handler returns without acting on any delivered
 * intent.
 */
package cn.tormevan.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
