package app.diagnostic.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import logging.Logger;

/**
 * Answers connectivity queries and keeps a logging network callback registered from construction
 * until unregisterCallback.
 */
public final class NetworkMonitor {

    public final ConnectivityManager connectivityManager;
    public final NetworkStateCallback networkCallback;
    public boolean registered;

    public NetworkMonitor(AuthHost authHost) {
        // getSystemService can yield null, so every method below checks connectivityManager before
        // using it.
        connectivityManager = (ConnectivityManager) authHost.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Must exist before registerCallback runs, because registration passes this instance.
        networkCallback = new NetworkStateCallback();
        // Register callback to monitor network state
        registerCallback();
    }

    /**
     * Check if the network is currently available and valid. This method uses Android's
     * ConnectivityManager to get the active network and its capabilities.
     *
     * @return true if:
     * 1. There is an active network AND
     * 2. Either WiFi or Cellular connection is established AND
     * 3. The network has internet capability AND
     * 4. The network is validated
     * false if:
     * 1. No active network exists OR
     * 2. Neither WiFi nor Cellular transport is available OR
     * 3. No internet capability OR
     * 4. Network is not validated
     */
    public boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        // Reports false when there is no manager, no active network or no capabilities. Every call
        // queries the current state and caches nothing.
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities nwc = connectivityManager.getNetworkCapabilities(network);
                if (nwc != null) {
                    Logger.info("l","Network Capabilities: " + nwc);
                    // if cellular or WIFI is available
                    boolean isTransportAvailable = nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    // network has internet capability and is validated
                    boolean hasInternetCapability = nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    // Non-short-circuit & is harmless here because both operands are already
                    // computed.
                    isNetworkAvailable = isTransportAvailable & hasInternetCapability;
                }
            }
        }
        return isNetworkAvailable;
    }

    public void registerCallback() {
        if (!registered && connectivityManager != null) {
            // The flag is set first, so repeated calls register the same callback only once.
            registered = true;

            // An empty builder gives a default request, so the callback hears about networks in
            // general, not only the active one.
            connectivityManager.registerNetworkCallback(new
                    NetworkRequest.Builder().build(), networkCallback);
            Logger.info("l","Network callback registered");
        }
    }

    public void unregisterCallback() {
        if (registered) {
            if (connectivityManager != null) {
                // Cleared only when a manager exists. Without one the flag stays true and no
                // unregister is attempted.
                registered = false;
                connectivityManager.unregisterNetworkCallback(networkCallback);
                Logger.info("l","Network callback unregistered");
            }
        }
    }

    /**
     * Only logs. isNetworkAvailable does not read anything this callback records.
     */
    public static final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public final void onAvailable(Network network) {
            Logger.info("l","NetworkStateCallback onAvailable() called");
        }

        @Override
        public final void onLost(Network network) {
            Logger.info("l","NetworkStateCallback onLost() called");
        }
    }
}
