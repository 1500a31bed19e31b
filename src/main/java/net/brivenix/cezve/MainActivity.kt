/*
 * Shows a cafe website in a WebView and places ads around it once user consent permits. onCreate
 * asks for consent, and the ads SDK starts only when ads may be requested. initializeMobileAdsSdk
 * then loads an app-open ad, enables cookies, opens the site, and preloads a banner and an
 * interstitial. Each link the user follows is checked for an op query parameter: "gleda" links
 * count toward showing the interstitial, and other links refresh the banner. The interstitial load
 * callback stores the ad, and the link handler shows it, clears it and requests the next one.
 */
package net.brivenix.cezve

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {

    private lateinit var consentInformation: ConsentInformation
    lateinit var mAdManagerAdView : AdManagerAdView
    private var appOpenAd: AppOpenAd? = null
    /**
     * Counts followed links with op=gleda. The first such link makes it 1 and shows nothing; from
     * the second link on (2 > 1), each one shows a loaded interstitial.
     */
    private var broiReklami = 0

    private var TAG = "BIGMainActivity"

    private var SmallBannrId = "YOUR_SMALL_BANNER_AD_UNIT_ID"
    private var FullscreenBannrId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    private var IntroBannrId = "YOUR_APP_OPEN_AD_UNIT_ID"


    private var mInterstitialAd: InterstitialAd? = null
    private var mAdIsLoading = false

    /**
     * Guards initializeMobileAdsSdk, which can be reached both from onCreate's direct check and
     * from the consent callback, so its body runs only once.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    private fun loadAppOpenAd() {
        val request = AdRequest.Builder().build()

        AppOpenAd.load(
            this,
            IntroBannrId,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            appOpenAdLoadCallback
        )

    }


    private var isAdDisplayed: Boolean = false

    override fun onResume() {
        super.onResume()
        if (isAdDisplayed) {
            return
        }
        // An app-open ad is single-use: once it is shown, isAdDisplayed keeps it from showing again.
        if (appOpenAd != null) {
            appOpenAd!!.show(this@MainActivity)
        }
    }

    private val appOpenAdLoadCallback =
        object : AppOpenAd.AppOpenAdLoadCallback() {

            // Shows the ad as soon as it finishes loading. The flag is set afterwards, so later
            // onResume calls return early instead of showing the same ad again.
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                appOpenAd!!.show(this@MainActivity)
                isAdDisplayed = true
            }

            // A failed load is ignored, so appOpenAd stays null and onResume has nothing to show.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            }




        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // Set tag for under age of consent. false means users are not under age
        // of consent.
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update runs asynchronously. On success, the consent form is shown only if required,
        // and ads start only when canRequestAds is true. On failure, the error is only logged.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this@MainActivity
                ) { loadAndShowError ->
                    // Consent has been gathered.
                    if(consentInformation.canRequestAds()){
                        Log.e("ggg", "OK ADS odobrenie");
                        initializeMobileAdsSdk()
                    }
                }
            },
            {requestConsentError ->

                Log.e("ggg", "GRESKA ADS odobrenie");

            }
        )

        // Uses consent stored from an earlier session, so returning users get ads without waiting
        // for the update. The atomic flag stops a second start when the callback also succeeds.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }


    }


    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this)

        loadAppOpenAd()

        var cookieManager = CookieManager.getInstance()
        // Turns on cookie acceptance before the site loads, so the WebView can keep the site's
        // cookies.
        cookieManager.setAcceptCookie(true)
        cookieManager.acceptCookie()

        CookieManager.getInstance().setAcceptCookie(true);

        var cookies =  cookieManager.getCookie("https://cafe-site.example");



        val webView: WebView = findViewById(R.id.webview);
        webView.webViewClient =  object: WebViewClient() {
            // Returning false lets the WebView load every URL itself. The handler only reacts to
            // the op parameter.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("eeee", url)
                val uri: Uri = Uri.parse(url)
                val op: String? = uri.getQueryParameter("op");
                Log.e("OP:", op.toString())

                // getQueryParameter returns null when op is absent, so such URLs take the banner
                // branch.
                if (op == "gleda") {


                    broiReklami++

                    Log.e("ggg", broiReklami.toString())
                    Log.e("ggg", "GLEDAAAAAA!!!!")
                    if (broiReklami > 1) {
                        // Show the ad.
                        if (mInterstitialAd != null) {
                            // The ad is cleared after showing because an interstitial is shown
                            // once. If none has loaded yet, only a new load is started.
                            mInterstitialAd?.show(this@MainActivity)
                            mInterstitialAd = null
                        }
                        loadAd()
                    }

                } else {
                    //obicen link - dade mala
                    loadSmallBanner();
                }



                // Return false to let WebView follow the URL.
                return false

            }

        }
        webView.settings.javaScriptEnabled = true // enable javascript
        webView.loadUrl("https://cafe-site.example/app_android_v1/")

        // Loads the first banner and preloads the interstitial, so one may be ready by the second
        // "gleda" link.
        loadSmallBanner();
        loadAd();


    }


    private fun loadSmallBanner() {
        Log.e("ggg", "LOAD SMALL BANNBER");
        mAdManagerAdView = AdManagerAdView(this)
        mAdManagerAdView.adUnitId = SmallBannrId;

        // The request is loaded into the layout's adManagerAdView, so every ordinary link
        // refreshes the same on-screen banner.
        mAdManagerAdView = findViewById(R.id.adManagerAdView)
        var adRequest = AdManagerAdRequest.Builder().build()
        mAdManagerAdView.loadAd(adRequest)
    }




    private fun loadAd() {

        Log.e("ggg", "LOAD BIG BANNER");

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            FullscreenBannrId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                // Stores the loaded ad where the link handler can find it. Failure sets it to
                // null, so the handler skips showing until a later load succeeds.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    mAdIsLoading = false
                    val error =
                        "domain: ${adError.domain}, code: ${adError.code}, " +
                                "message: ${adError.message}"
                    Log.d(TAG, error)
                    Log.e("ggg", error);

                }
            }
        )
    }

}
