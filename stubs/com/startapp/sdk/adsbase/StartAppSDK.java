// Stand-in for the StartApp ad SDK, which no registry serves: an ad service is not rebuilt here.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {}

    /** Records nothing: there is no ad service to tell. */
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {}
}
