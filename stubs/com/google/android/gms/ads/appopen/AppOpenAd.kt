// Stand-in for the Google Mobile Ads SDK's app-open ad: see FullScreenAd.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadCallback

class AppOpenAd private constructor(adUnitId: String) : FullScreenAd("AppOpenAd", adUnitId) {
    abstract class AppOpenAdLoadCallback : LoadCallback<AppOpenAd>()

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        /**
         * Ignores the request and orientation and always delivers an ad, whereas the SDK can call
         * onAdFailedToLoad.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) =
            deliver(AppOpenAd(adUnitId), callback)
    }
}
