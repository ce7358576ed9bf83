/*
 * Turns each connectivity broadcast into a NetworkStateChanged event on the sticky NETWORK_CHANGED
 * bus. The event carries whether an active network is connected at that moment.
 */
package com.talvabex.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvabex.shared.bus.RxBusRepository;
import com.talvabex.shared.entity.NetworkStateChanged;

/**
 * Posts NETWORK_CHANGED, which BaseActivity turns into the no-internet dialog, on every
 * connectivity change.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as disconnected. A network that is
        // still connecting also counts as disconnected.
        RxBusRepository.NETWORK_CHANGED.post(new NetworkStateChanged(info != null && info.isConnected()));
    }
}
