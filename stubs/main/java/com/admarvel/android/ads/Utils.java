/*
 * Stand-in for the AdMarvel ad service's SDK (see AdMarvelView): the error reasons it reports.
 */
package com.admarvel.android.ads;

public class Utils {
    public enum ErrorReason {
        INVALID_SITE_ID
    }
}
