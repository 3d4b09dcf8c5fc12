/*
 * Reconfigures SmartPush with the developer id resource on every broadcast received; the intent
 * and its action are never read.
 */
package pl.zenteno.android.sennik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.zenteno.android.smartpush.SmartPush;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SmartPush.getInstance(context).configure(context.getString(R.string.mobeacon_developer_id));
    }
}
