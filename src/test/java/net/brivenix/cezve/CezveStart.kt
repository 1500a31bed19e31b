package net.brivenix.cezve

import android.os.Looper.getMainLooper
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts Cezve in Robolectric, its host here (see README); its name keeps plain test runs from picking it up. */
@RunWith(RobolectricTestRunner::class)
class CezveStart {
    @Test
    fun run() {
        val looper = shadowOf(getMainLooper())
        val web = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<WebView>(R.id.webview)
        looper.idle()
        println("page: ${shadowOf(web).lastLoadedUrl}")
        for (link in System.getProperty("links", "").split(',').filter { it.isNotBlank() }) {
            println("link: $link")
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
            looper.idle()
        }
    }
}
