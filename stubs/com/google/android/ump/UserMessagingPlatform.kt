// Stand-in for Google's User Messaging Platform, which no registry here serves: it asks no server and
// shows no form, and keeps the consent in the app's SharedPreferences so that it lasts between starts.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class FormError

class ConsentRequestParameters private constructor() {
    class Builder {
        fun setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent: Boolean) = this
        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation internal constructor(context: Context) {
    internal val preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE)

    fun canRequestAds() = preferences.getBoolean("given", false)

    /** Answers [onSuccess] on the main thread after this call returns, as the service does. */
    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters, onSuccess: () -> Unit, onFailure: (FormError) -> Unit) {
        Handler(Looper.getMainLooper()).post(onSuccess)
    }
}

object UserMessagingPlatform {
    fun getConsentInformation(context: Context) = ConsentInformation(context)

    /** Stands for the form: where no consent is recorded yet, records it as given; then reports no error. */
    fun loadAndShowConsentFormIfRequired(activity: Activity, onDismissed: (FormError?) -> Unit) {
        val information = ConsentInformation(activity)
        if (!information.canRequestAds()) {
            information.preferences.edit().putBoolean("given", true).apply()
            Log.i("UserMessagingPlatform", "consent recorded")
        }
        onDismissed(null)
    }
}
