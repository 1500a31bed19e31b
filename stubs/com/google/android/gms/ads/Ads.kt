// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it fetches and shows no
// real ad, and writes a line to the log each time it acts.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object MobileAds {
    fun initialize(context: Context) {
        Log.i("MobileAds", "initialized")
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val domain: String, val message: String)

abstract class LoadCallback<T : FullScreenAd> {
    abstract fun onAdLoaded(ad: T)
    abstract fun onAdFailedToLoad(loadAdError: LoadAdError)
}

/** An ad that covers the activity; [tag] names its kind in the log. */
open class FullScreenAd(private val tag: String, private val adUnitId: String) {
    fun show(activity: Activity) {
        Log.i(tag, "shown $adUnitId over ${activity.javaClass.simpleName}")
    }

    companion object {
        /** Answers [callback] with [ad] on the main thread after the load call returns, as the service does. */
        fun <T : FullScreenAd> deliver(ad: T, callback: LoadCallback<T>) {
            Handler(Looper.getMainLooper()).post {
                Log.i(ad.tag, "loaded ${ad.adUnitId}")
                callback.onAdLoaded(ad)
            }
        }
    }
}
