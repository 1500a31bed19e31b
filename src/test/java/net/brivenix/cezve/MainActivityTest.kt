/*
 * Drives MainActivity under Robolectric and checks what it did by reading the lines that the ad
 * and consent classes write to the Android log, read back by tag, together with the WebView
 * shadow's last loaded URL. Work posted to the main looper, such as the consent answer and ad
 * deliveries, runs only when a test idles the looper, either through setup() or through idle(). So
 * an assertion made before idling shows what startup does at once, and one made after shows what
 * waits for consent. Consent kept in SharedPreferences carries over to later activities in the
 * same test.
 */
package net.brivenix.cezve

import android.os.Looper.getMainLooper
import android.webkit.CookieManager
import android.webkit.WebView
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** What MainActivity does; the log of the stand-ins that it calls tells what they did. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * These ids appear in the "loaded" and "shown" log lines, so they must match the ids that
     * MainActivity passes to the ad loads.
     */
    private val intro = "YOUR_APP_OPEN_AD_UNIT_ID"
    private val fullscreen = "YOUR_INTERSTITIAL_AD_UNIT_ID"

    /**
     * Gives a bare controller, so a test can run create() alone, without the rest of the lifecycle
     * or idling.
     */
    private fun build() = Robolectric.buildActivity(MainActivity::class.java)

    /** Launches MainActivity as Android does; Robolectric then runs what it posted: consent, then the ad loads. */
    private fun launch() = build().setup()

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Message texts for the tag, in logging order; an empty list if nothing was logged under it.
     */
    private fun log(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun MainActivity.webView(): WebView = findViewById(R.id.webview)

    @Test
    fun startOpensLayoutUnderThemeWithoutActionBar() {
        val activity = launch().get()
        assertNotNull(activity.webView())
        assertNotNull(activity.findViewById<AdManagerAdView>(R.id.adManagerAdView))
        assertNull(activity.supportActionBar)
    }

    @Test
    fun adsAndPageStartOnceConsentAllowsThemAndOncePerActivity() {
        // After create() alone, nothing is initialised and no page is loaded, because the consent
        // answer is only posted; idling runs it, the form records consent, and MobileAds logs
        // once.
        val first = build().create().get()
        assertEquals(listOf<String>(), log("MobileAds"))
        assertNull(shadowOf(first.webView()).lastLoadedUrl)
        idle()
        assertEquals(listOf("consent recorded"), log("UserMessagingPlatform"))
        assertEquals(1, log("MobileAds").size)

        // Consent is already given, so initialising and loading the page happen inside create()
        // without idling.
        val second = build().create().get() // consent kept from the first start
        assertEquals(2, log("MobileAds").size)
        assertNotNull(shadowOf(second.webView()).lastLoadedUrl)
        idle()
        // Idling adds no second line for this activity, and the form records nothing because
        // consent was already given.
        assertEquals(2, log("MobileAds").size)
        assertEquals(1, log("UserMessagingPlatform").size)
    }

    @Test
    fun appOpenAdShowsOnceWhenLoaded() {
        val controller = launch()
        val shown = "shown $intro over MainActivity"
        assertEquals(listOf("loaded $intro", shown), log("AppOpenAd"))
        // Pausing and resuming does not show the app-open ad again.
        controller.pause().resume()
        assertEquals(listOf("loaded $intro", shown), log("AppOpenAd"))
    }

    @Test
    fun webPageLoadsWithJavaScriptAndCookies() {
        // Cookies are turned off first, so the check below proves that MainActivity turns them on.
        CookieManager.getInstance().setAcceptCookie(false)
        val web = launch().get().webView()
        assertEquals("https://cafe-site.example/app_android_v1/", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue(CookieManager.getInstance().acceptCookie())
    }

    @Test
    fun linksAreFollowedAndGledaShowsInterstitialFromTheSecondOn() {
        val web = launch().get().webView()
        fun open(url: String) {
            // False means the WebView loads the link itself.
            assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url))
            idle()
        }
        val shown = "shown $fullscreen over MainActivity"
        open("https://cafe-site.example/?op=gleda")
        assertEquals(listOf("loaded $fullscreen"), log("InterstitialAd"))
        open("https://cafe-site.example/?op=gleda")
        open("https://cafe-site.example/?op=gleda")
        // The first gleda link shows nothing; the second and third each show the preloaded ad and
        // then load a new one.
        assertEquals(listOf("loaded $fullscreen", shown, "loaded $fullscreen", shown, "loaded $fullscreen"), log("InterstitialAd"))
        // Gleda links load no new banner.
        assertEquals(1, log("AdManagerAdView").size)

        open("https://cafe-site.example/?op=meni")
        open("https://cafe-site.example/kontakt")
        // Each of the two other links loads one banner: 1 + 2 = 3.
        assertEquals(3, log("AdManagerAdView").size)
        assertEquals(5, log("InterstitialAd").size)
    }

    @Test
    fun smallBannerLoadsAtStart() {
        launch()
        assertEquals(listOf("loaded a banner"), log("AdManagerAdView"))
    }

    @Test
    fun interstitialLoadsAtStartAndWaitsForGledaLink() {
        launch()
        assertEquals(listOf("loaded $fullscreen"), log("InterstitialAd"))
    }
}
