/*
 * Records the user's consent with the StartApp ad SDK when the application is created, stamping it
 * with the current time.
 */
package com.drarizo.sportvision

import android.app.Application
import com.startapp.sdk.adsbase.StartAppSDK

class Aplicacion : Application() {
    override fun onCreate() {
        super.onCreate()
        StartAppSDK.setUserConsent (
            this,
            "pas",
            System.currentTimeMillis(),
            true
        )
    }
}
