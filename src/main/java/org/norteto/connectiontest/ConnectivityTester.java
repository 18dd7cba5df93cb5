/*
 * Wraps a Context to say whether an active, connected network exists and to show the no-connection
 * toast. The two calls are separate, so a caller checks isConnected and shows the toast itself.
 */
package org.norteto.connectiontest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import org.norteto.bandtiles.R;

/**
 * Checks the network before each request and tells the user when there is none.
 */
public class ConnectivityTester {
    private final Context context;

    public ConnectivityTester(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return network != null && network.isConnected();
    }

    public void detectInternetConnection() {
        Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();
    }
}
