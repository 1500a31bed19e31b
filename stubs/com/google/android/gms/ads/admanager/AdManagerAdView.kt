// Stand-in for the Google Mobile Ads SDK's banner view: it shows no ad and logs each banner it loads.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

class AdManagerAdRequest private constructor() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}

class AdManagerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var adUnitId: String? = null

    fun loadAd(request: AdManagerAdRequest) {
        Log.i("AdManagerAdView", "loaded a banner")
    }
}
