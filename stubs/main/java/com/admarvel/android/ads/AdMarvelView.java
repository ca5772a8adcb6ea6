/*
 * Stand-in for the AdMarvel ad service's banner view, which is not part of this project: just the
 * members that GluAdMarvel calls. It opens no connection: a request succeeds when the site ID is
 * a positive number and fails otherwise, and the listener hears of it at once.
 */
package com.admarvel.android.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Map;

public class AdMarvelView extends View {
    private static final int ERROR_INVALID_SITE_ID = 1;

    public interface AdMarvelViewListener {
        void onClickAd(AdMarvelView view, String activity_name);

        void onReceiveAd(AdMarvelView view);

        void onClose();

        void onExpand();

        void onFailedToReceiveAd(AdMarvelView view, int errCode, Utils.ErrorReason errReason);

        void onRequestAd(AdMarvelView view);
    }

    private AdMarvelViewListener listener;

    public AdMarvelView(Context context) {
        super(context);
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public void requestNewAd(Map<String, String> targetParams, String partnerId, String siteId) {
        Log.d("AdMarvelView", "requestNewAd(" + targetParams + ", " + partnerId + ", " + siteId + ")");
        listener.onRequestAd(this);
        if (siteId.matches("0*[1-9][0-9]*")) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this, ERROR_INVALID_SITE_ID, Utils.ErrorReason.INVALID_SITE_ID);
        }
    }

    // The stand-in draws no ad text, so the text colours are taken and not used.
    public void setTextFontColor(int color) {
    }

    public void setTextBackgroundColor(int color) {
    }

    public void setTextBorderColor(int color) {
    }
}
