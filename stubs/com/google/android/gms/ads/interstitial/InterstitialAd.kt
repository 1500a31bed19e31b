// Stand-in for the Google Mobile Ads SDK's interstitial ad: see FullScreenAd.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadCallback

abstract class InterstitialAdLoadCallback : LoadCallback<InterstitialAd>()

class InterstitialAd private constructor(adUnitId: String) : FullScreenAd("InterstitialAd", adUnitId) {
    companion object {
        /**
         * Always delivers an ad and never calls onAdFailedToLoad, as the SDK can.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            deliver(InterstitialAd(adUnitId), callback)
    }
}
