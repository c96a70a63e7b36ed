// Stand-in for the StartApp ad SDK, which no registry serves: an ad service is not rebuilt here.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC }

    public StartAppAd(Context context) {}

    /** No ad can be shown here, so the listener always hears that none was displayed. */
    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
        return false;
    }

    public void loadAd(AdMode mode) {}
}
