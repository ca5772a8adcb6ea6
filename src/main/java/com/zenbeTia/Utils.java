/*
 * Judges connectivity from local interface state alone, so it can report true on a network that
 * has no route beyond itself, and it never blocks on a remote host.
 */
package com.zenbeTia;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network helpers for the custom dialogs
 */
public class Utils {
    /**
     * Whether the device has a network interface that is up, is not loopback and holds an address.
     * No host is contacted.
     */
    public static boolean hasInternet() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback() && nif.getInetAddresses().hasMoreElements()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // No interface list: no connection
        }
        // Reached when every interface is down, loopback or without an address, or when the list
        // is empty.
        return false;
    }
}
