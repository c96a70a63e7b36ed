// Stand-in for the StartApp ad SDK, which no registry serves: an ad service is not rebuilt here.
package com.startapp.sdk.adsbase;

public class Ad {
}
