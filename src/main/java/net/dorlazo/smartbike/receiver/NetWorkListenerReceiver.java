/*
 * On every broadcast, reads the current network state through NetworkUtils and passes it to the
 * listener held in MainActivity's static netWorkEvent field.
 */
package net.dorlazo.smartbike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dorlazo.smartbike.ui.activity.MainActivity;
import net.dorlazo.smartbike.utils.NetworkUtils;

public class NetWorkListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no listener is set are ignored.
        if (MainActivity.netWorkEvent != null) {
            MainActivity.netWorkEvent.onNetWorkChange(NetworkUtils.getNetWorkState(context));
        }
    }

    /**
     * netMobile carries the value from getNetWorkState, where AppUtils treats -1 as no connection.
     */
    public interface NetWorkEventListener {
        void onNetWorkChange(int netMobile);
    }
}
