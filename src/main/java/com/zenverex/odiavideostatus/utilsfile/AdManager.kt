/*
 * Process-wide singleton holding shared app state (content lists, paging and search values, API
 * method names, ad ids) plus interstitial handling for two ad networks. loadFacebookInterstitial
 * and loadAdMobInterstitial each create a fresh ad and load another when the shown one is closed,
 * so an ad is normally ready. showInterstitialAtCount shows an ad only on every third call,
 * preferring Facebook, and starts new loads when neither is ready. showInterstitialAd tries AdMob
 * at once and otherwise falls back to the counted path. Each show is preceded by a one-second
 * dialog, and the show functions expect a load function to have run first.
 */
package com.zenverex.odiavideostatus.utilsfile

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import com.zenverex.odiavideostatus.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

object AdManager {
    /**
     * Exposes the object to Java callers as a static field.
     */
    @JvmField val Instance = this

    // Data structures
    private var adRequest: AdRequest? = null
    /**
     * Readable anywhere but replaced only by loadFacebookInterstitial.
     */
    var facebookInterstitial: InterstitialAd? = null
        private set
    var admobInterstitial: com.google.android.gms.ads.InterstitialAd? = null
        private set
    var sessionCount: Int = 0
    /**
     * Set to true by NotificationHelper when a notification opens the detail screen.
     */
    var hasLoaded: Boolean = false
    var searchQuery: String = ""


    val appName = "OdiaVideoStatus"
    val languageName = "Odia"
    val versionCode = "14"

    /**
     * Lists shared between screens; each entry is one item as a string key/value map.
     */
    val videoList = ArrayList<HashMap<String, String>>()
    val statusList = ArrayList<HashMap<String, String>>()
    val downloadList = ArrayList<HashMap<String, String>>()
    var randomVideoList = ArrayList<HashMap<String, String>>()
    val latestList = ArrayList<HashMap<String, String>>()
    val popularList = ArrayList<HashMap<String, String>>()
    var currentPage: Int = 0

    // Facebook placement IDs
    val fbPlacementIdOne = "YOUR_FB_PLACEMENT_ID_1"
    val fbPlacementIdTwo = "YOUR_FB_PLACEMENT_ID_2"
    val fbPlacementIdThree = "YOUR_FB_PLACEMENT_ID_3"
    val fbPlacementIdFour = "YOUR_FB_PLACEMENT_ID_4"
    private val fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID"
    val fbPlacementIdFive = "YOUR_FB_PLACEMENT_ID_5"


    // AdMob app id and ad unit id
    val admobAppId = "YOUR_ADMOB_APP_ID"
    val admobAdUnitId = "YOUR_ADMOB_AD_UNIT_ID"
    private val admobInterstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"

    var lastSearch = ""

    // API method names
    val apiGetVideo = "getvideo"
    val apiGetRandomVideo = "getrandomvideo"
    val apiGetRandomVideoLimit = "getrandomvideolimit"
    val apiSetVideoViewDownload = "setvideoviewdownload"
    val apiSearchVideo = "searchvideo"
    val apiSetVideoReport = "setvideoreport"
    val apiGetTextStatus = "gettextstatus"
    val apiGetAdsApp = "getadsapp"
    /**
     * Counts calls in showInterstitialAtCount, cycling 1, 2, 3 and back to 1 when an ad is
     * attempted.
     */
    var adCounter = 1

    /**
     * Checks Wi-Fi, then mobile, then whatever network is active, returning true at the first
     * connected one.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null && networkInfo.isConnected)
            return true
        val networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (networkInfo2 != null && networkInfo2.isConnected)
            return true
        // Catches transports the two type checks miss, such as Ethernet.
        val networkInfo3 = connectivityManager.activeNetworkInfo
        return networkInfo3 != null && networkInfo3.isConnected
    }


    fun loadAdMobInterstitial() {
        admobInterstitial = com.google.android.gms.ads.InterstitialAd(MyApplication.getInstance())
        admobInterstitial?.setAdUnitId(admobInterstitialUnitId)
        // The request is kept in a field and passed to each loadAd call.
        adRequest = AdRequest.Builder().build()
        admobInterstitial?.loadAd(adRequest)
        admobInterstitial?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
            }

            // Closing the ad starts a full reload, so the next show finds a fresh ad.
            override fun onAdClosed() {
                // Reload the interstitial
                loadAdMobInterstitial()
            }
        })
        admobInterstitial?.loadAd(adRequest)
    }

    fun loadFacebookInterstitial() {
        // Each call creates a new ad object and replaces the earlier reference.
        facebookInterstitial =
            InterstitialAd(MyApplication.getInstance(), fbInterstitialPlacementId)
        facebookInterstitial?.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
            }

            // Dismissal triggers a new load, mirroring the AdMob reload on close.
            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                loadFacebookInterstitial()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        })
        // Loading is asynchronous; isAdLoaded becomes true only once the network answers.
        facebookInterstitial?.loadAd()
    }

    /**
     * Example: with adCounter at 1, the first call makes it 2, the second makes it 3, and the
     * third resets it to 1 and tries to show an ad.
     */
    fun showInterstitialAtCount(context: Context) {
        if (adCounter == 3) {
            adCounter = 1
            // Facebook is checked first; AdMob is tried only when no Facebook ad is loaded.
            if (facebookInterstitial?.isAdLoaded!!) {
                val dialog = Dialog(context)
                dialog.setContentView(R.layout.dialoge_adv)
                dialog.show()
                // Handler() binds to the calling thread's Looper, so this must be called from a
                // thread with one, normally the main thread; the dialog stays up 1000 ms before
                // the ad replaces it.
                Handler().postDelayed({
                    facebookInterstitial?.show()
                    dialog.dismiss()
                }, 1000)
            } else if (admobInterstitial?.isLoaded!!) {
                val dialog = Dialog(context)
                dialog.setContentView(R.layout.dialoge_adv)
                dialog.show()
                Handler().postDelayed({
                    admobInterstitial?.show()
                    dialog.dismiss()
                }, 1000)
            } else {
                // The counter was already reset above, so after a miss the next attempt comes
                // three calls later.
                loadFacebookInterstitial()
                loadAdMobInterstitial()
            }
        } else {
            adCounter++
        }
    }

    fun showInterstitialAd(context: Context) {
        // Unlike the counted path, AdMob is tried first and the counter is ignored.
        if (admobInterstitial?.isLoaded!!) {
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialoge_adv)
            dialog.show()
            Handler().postDelayed({
                admobInterstitial?.show()
                dialog.dismiss()
            }, 1000)
        } else {
            // The fallback may only advance adCounter instead of showing anything.
            showInterstitialAtCount(context)
        }
    }
}
