/*
 * Gates AppLovin MAX banner and interstitial ads behind a daily click cap and a two-minute pause
 * after each ad click, keeping the click records in default SharedPreferences. initSdk has to run
 * first, because it stores the preferences that the click saves and reads go through; before that,
 * saves do nothing and reads see no clicks. createBannerView puts a loading label above a new
 * banner view and passes the view to handleBannerClick, which attaches a listener and loads it. At
 * most one banner load runs at a time, and later loads wait in a queue. Interstitials share one
 * MaxInterstitialAd and one listener, which fires the callback that showInterstitial stores in
 * pendingAction once.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.etb.voicetranslator.translateapp.speechtotext.translator.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONObject

class AdManager {

    /**
     * All state lives in this companion, so every caller in the process shares the counters, the
     * queued banner loads and the single interstitial.
     */
    companion object{
        private var sharedPrefs: SharedPreferences? =null
        /**
         * Daily caps: banners stop loading after 5 recorded clicks in a day, and interstitials
         * after 2.
         */
        private var bannerClickLimit=5
        private var interstitialClickLimit=2;
        /**
         * bannerRequestCount equals bannerRequestLimit (1) only while no banner load is running;
         * starting a load sets it to bannerShownCount (0), and a load result sets it back to 1.
         */
        private var bannerRequestLimit=1;
        private var bannerRequestCount=1;
        private var bannerShownCount=0
        private var interstitialAd: MaxInterstitialAd? = null
        /**
         * The caller's callback for the current interstitial request. It runs once: the first
         * listener event other than a click clears and invokes it, as does a not-ready ad.
         */
        private var pendingAction: (() -> Unit)? = null
        /**
         * Deferred banner loads, run first in first out, one for each finished banner load.
         */
        private var pendingBannerCallbacks: MutableList<() -> Unit> = mutableListOf()
        /**
         * Shared by the single interstitial; every event except a click hands off pendingAction.
         */
        private var interstitialListener: MaxAdListener = object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd?) {

                pendingAction.also { pendingAction = null }?.invoke()
                Log.i("test", "interstitial onAdLoaded: is called")
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                pendingAction.also { pendingAction = null }?.invoke()
            }

            override fun onAdHidden(ad: MaxAd?) {
               pendingAction.also { pendingAction = null }?.invoke()
            }

            override fun onAdClicked(ad: MaxAd?) {
                // The saved time starts the two-minute pause. The count is read before the write,
                // so the new record holds today's count plus one: 1 becomes 2, which meets the cap
                // of 2 and blocks interstitials for the rest of the day.
                saveInterstitialClickTime(Date().time)
                val interstitialAdClickCount = readInterstitialClicksToday()
                val jsonObject = JSONObject()
                jsonObject.put("currentDate",SimpleDateFormat("dd-MM-yyyy").format(Date()))
                jsonObject.put("clickCount",interstitialAdClickCount+1)
                saveInterstitialClickData(jsonObject.toString())
            }

            override fun onAdLoadFailed(s: String?, error: MaxError?) {
                pendingAction.also { pendingAction = null }?.invoke()
                Log.i("test", "interstitial onError: is called ${s}  ${error?.message}")
                Log.i("test", "interstitial onError:${error?.waterfall?.loadedAd?.dspName} ${error?.mediatedNetworkErrorMessage}  ${error?.mediatedNetworkErrorCode} ")
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                Log.i("test", "interstitial onAdDisplayFailed: is called ${ad?.adUnitId}  ${error?.message}  ")
                pendingAction.also { pendingAction = null }?.invoke()
            }
        }
        /**
         * Builds a full-width view of banner_height with a white background; the ad is not loaded
         * here.
         */
        fun createBannerAd(context: Activity,):MaxAdView{
            val adView = MaxAdView(context.getString(R.string.ad_banner_id_max_lovin), context)
            val heightPx = context.resources.getDimensionPixelSize(R.dimen.banner_height)
            adView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
               heightPx,
            )
            adView.setBackgroundColor(context.resources.getColor(R.color.white_color))
            return adView
        }

        /**
         * Formats the day before now; the click readers use it as a date that can never match
         * today.
         */
        private fun yesterdayString(
            sdf: DateFormat,
            now: Date
        ): String? {
            val yest = Calendar.getInstance()
            yest.time = now
            yest.add(Calendar.DATE, -1)
            return sdf.format(yest.time)
        }
        /**
         * Runs the callback at once on the main thread. From any other thread it only logs, and
         * the callback is dropped, so a load or show routed through it does nothing there.
         */
        private fun runOnUiThread(callback: () -> Unit){
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback()
            } else {
                Log.i("test", "please call add from ui thread")
            }
        }
        /**
         * The stored record is JSON with currentDate and clickCount, and the count applies only
         * when the date is today, so a record from yesterday with clickCount 4 reads as 0. Without
         * preferences the data is "{}", which reads as 0.
         */
        private fun readBannerClicksToday(): Int {
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val now = Date()
            val today = sdf.format(now)
            // Yesterday's date is used only as a fallback so that a missing or unparsable record
            // never equals today and counts as 0.
            val storedDate = try { JSONObject(getBannerClickData()).optString("currentDate", yesterdayString(sdf, now) ?: "") } catch (e: Exception) { yesterdayString(sdf, now) }
            val bannerAdClickCount =  try {
                Log.i("test", "bannerAddCLickCountForDay " + getBannerClickData())
                JSONObject(getBannerClickData()).optInt("clickCount", 0)
            } catch (e: Exception) { 0 }
            return if (today == storedDate)bannerAdClickCount else 0 // return 0 if clicks was done before today
        }
        /**
         * Same rule for the interstitial record; an unparsable record becomes an empty object and
         * reads as 0.
         */
        private fun readInterstitialClicksToday(): Int {
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val now = Date()
            val today = sdf.format(now)
            val storedDate = try { JSONObject(getInterstitialClickData()).optString("currentDate", yesterdayString(sdf, now) ?: "") } catch (e: Exception) { yesterdayString(sdf, now) }
            val interstitialAdClickData =  try { JSONObject(getInterstitialClickData()) } catch (e: Exception) {  JSONObject("{}")}
            val interstitialAdClickCount = interstitialAdClickData.optInt("clickCount", 0)
            return if (today == storedDate) interstitialAdClickCount else 0 // return 0 if clicks was done before today
        }

        // The app never asks the user, so it claims no consent and opts the user out of sale.
        private fun configureSdkPrivacy(instance: Application) {
            AppLovinPrivacySettings.setHasUserConsent(false, instance)
            // Do not mark the app as age restricted
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, instance)

            AppLovinPrivacySettings.setDoNotSell(true, instance)

        }

        /**
         * True only within two minutes after the click: a click at 10:00:00 gives true at 10:01:30
         * and false at 10:02:01. A time of 0 or null means no recorded click and gives false.
         */
        fun isCoolingDown(lastClickTime: Long?): Boolean {
            if (lastClickTime == 0L || lastClickTime == null) return false
            val cal = Calendar.getInstance()
            cal.time = Date(lastClickTime)
            cal.add(Calendar.MINUTE, 2)
            val limitReached = Date().before(cal.time)

            return limitReached
        }

        /**
         * The container is cleared, the label goes in as child 0 and the ad view as child 1.
         * handleBannerClick and the load listener rely on this order to find and remove the label.
         */
        fun createBannerView(linearLayout: LinearLayout, activity: Activity): MaxAdView {
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.removeAllViews()
            val loadingText = TextView(linearLayout.context)
            loadingText.text = linearLayout.context.resources.getString(R.string.loading_ad)
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            loadingText.setTextColor(Color.BLACK)
            loadingText.gravity= (Gravity.CENTER)
            linearLayout.addView(loadingText)
            // The label has LayoutParams only after addView, which is why the cast comes after it.
            val loadingTextParams = loadingText.layoutParams as LinearLayout.LayoutParams
            loadingTextParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            loadingTextParams.height = linearLayout.context.resources.getDimension(R.dimen.banner_height).toInt()
            linearLayout.visibility = LinearLayout.VISIBLE
            val adView = createBannerAd(activity)
            linearLayout.addView(adView)
            handleBannerClick(adView)
            return adView
        }
        /**
         * Despite the name, this is where a banner gets its listener and is loaded or queued.
         * Clicks are counted by the listener set here.
         */
        fun handleBannerClick(adView: MaxAdView) {
            Log.i("test", "banner clicked ${readBannerClicksToday()}")
            // Blocked when today's banner clicks reach 5 or the last click was under two minutes
            // ago. The ad view then stays unloaded, and only the loading label is hidden.
            if (readBannerClicksToday() >= getBannerClickMax() || isCoolingDown(getBannerClickTime())) {
                try {
                    val parent = adView.parent as? LinearLayout
                    (parent?.getChildAt(0) as? TextView)?.visibility = View.GONE
                } catch (e: Exception) {
                    Log.i("test", "e  $e")
                }
                return
            }
            // Hidden until a load succeeds, so an empty view never takes space beside the label.
            runOnUiThread { adView.visibility = View.GONE }
            adView.setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd?) {
                    runOnUiThread {
                        adView.runCatching {
                            visibility = RelativeLayout.VISIBLE
                            (parent as? LinearLayout)?.let { container -> if (container.childCount >= 2) { (container.getChildAt(0) as? TextView)?.let { container.removeView(it) } } }
                        }
                    }
                    // Frees the slot before running the next queued load, which takes it again by
                    // setting the count to 0.
                    setBannerRequestCount(getBannerRequestLimit())

                    if(pendingBannerCallbacks.isNotEmpty()){
                        // The callback runs before removeAt(0), so the list still holds it while
                        // it runs.
                        pendingBannerCallbacks.first().invoke()
                        pendingBannerCallbacks.removeAt(0)
                    }
                }
                override fun onAdLoadFailed(s: String?, error: MaxError?) {
                    Log.i("test", "banner onError: $s ${error?.message}")
                    // A failed load frees the slot too, so one failure does not hold up the queued
                    // banners.
                    setBannerRequestCount( getBannerRequestLimit())

                    if(pendingBannerCallbacks.isNotEmpty()){
                        pendingBannerCallbacks.first().invoke()
                        pendingBannerCallbacks.removeAt(0)
                    }
                }

                override fun onAdDisplayed(ad: MaxAd?) {}

                override fun onAdExpanded(ad: MaxAd?) {}

                override fun onAdClicked(ad: MaxAd?) {
                    Log.i("test", "banner onAdClicked: ")
                    // Same daily count and click-time scheme as the interstitial, but under the
                    // banner keys and the cap of 5.
                    saveBannerClickTime(Date().time)
                    val bannerAdClickCount = readBannerClicksToday()
                    val jsonObject = JSONObject()
                    jsonObject.put("currentDate",SimpleDateFormat("dd-MM-yyyy").format(Date()))
                    jsonObject.put("clickCount",bannerAdClickCount+1)
                    saveBannerClickData(jsonObject.toString())
                    Log.i("test", "data saved $jsonObject")
                }

                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {}

                override fun onAdHidden(ad: MaxAd?) { }

                override fun onAdCollapsed(ad: MaxAd?) { }

            })

            // Only one banner loads at a time; the others wait in pendingBannerCallbacks
            if(getBannerRequestCount()==getBannerRequestLimit()){
                // Takes the slot: the count is now 0 and no longer equals 1, so banners created
                // before this load finishes are queued.
                setBannerRequestCount(getBannerShownCount())
                runOnUiThread { adView.loadAd() }
            }else{
                // The queued lambda takes the slot again and loads this view when an earlier
                // banner's load result runs it.
                pendingBannerCallbacks.add{ runOnUiThread {  setBannerRequestCount(getBannerShownCount()); adView.loadAd() }  }

            }


        }

        /**
         * Does nothing while interstitials are blocked by the daily cap or the pause.
         */
        fun preloadInterstitial(context: Activity) {
            if (readInterstitialClicksToday() >= getInterstitialClickMax() || isCoolingDown(getInterstitialClickTime())) return

            // An existing ad that isn't ready is reloaded, and the method returns. A ready ad is
            // left as it is, and the null check below then skips creation.
            interstitialAd?.let {
                if (!it.isReady ) {
                    // Reload while the existing ad isn't ready
                    runOnUiThread {
                        interstitialAd?.setListener(getInterstitialListener())
                        interstitialAd?.loadAd()
                    }
                    return
                }
            }

            if (interstitialAd == null) {
                // Unlike the reload above, creating and loading here does not go through
                // runOnUiThread.
                setInterstitialAd(MaxInterstitialAd(context.getString( R.string.ad_interstitial_id_max_lovin), context))
                interstitialAd?.setListener(getInterstitialListener())
                interstitialAd?.loadAd()
            }
        }

        /**
         * Same gate as showInterstitial, without loading or showing anything; a finishing activity
         * gives false.
         */
        fun canShowInterstitial(context: Activity): Boolean {
            if (context.isFinishing) return false
            return readInterstitialClicksToday() < getInterstitialClickMax() && !isCoolingDown(getInterstitialClickTime())
        }

        /**
         * Shows the interstitial ad when it is ready; otherwise calls [onAdIsNotShown] and loads the ad.
         * [onAdIsNotShown] is also called right away when the click limit or cool-down blocks the ad;
         * for a shown ad, the first interstitial listener callback calls it once.
         * [justShowOnlyWhenAvail] if true, a ready ad is not shown.
         */
        fun showInterstitial(
            context: Activity,
            justShowOnlyWhenAvail: Boolean = false,
            onAdIsNotShown: (() -> Unit)? = null
        ) {
            // A finishing activity returns without calling onAdIsNotShown.
            if (context.isFinishing) {
                return
            }

            // Blocked requests call the callback right away and never touch pendingAction.
            if (readInterstitialClicksToday() >= getInterstitialClickMax() || isCoolingDown(getInterstitialClickTime())) {
                onAdIsNotShown?.invoke()
                return
            }

            // Register the callback for the current request cycle
            setPendingAction(onAdIsNotShown)

            if (interstitialAd == null) {
                setInterstitialAd(MaxInterstitialAd(context.getString( R.string.ad_interstitial_id_max_lovin), context))
            }

            // Read once, before the UI-thread hop, so the branch taken matches the state at call
            // time.
            val adReady = interstitialAd?.isReady == true
            val displayAd = {
                interstitialAd?.setListener(getInterstitialListener())
                interstitialAd?.showAd()
            }

            if (adReady) {
                // Ad is ready; show it only if justShowOnlyWhenAvail is false
                if (justShowOnlyWhenAvail) {
                    // On this return, pendingAction stays set until the next listener event other
                    // than a click runs it.
                    return
                }
                runOnUiThread { displayAd() }
            } else if (interstitialAd?.isReady == false) {
                // Not ready: treat as not shown now and load it again
                runOnUiThread {
                    // Cleared first, so the onAdLoaded from the reload below does not run the
                    // callback a second time.
                    setPendingAction(null)
                    onAdIsNotShown?.invoke()

                    interstitialAd?.setListener(getInterstitialListener())
                    interstitialAd?.loadAd()
                }

            }
        }

        /**
         * apply writes asynchronously; while sharedPrefs is unset, the edit is skipped.
         */
        fun saveBannerClickData(value: String) {
            val editor: SharedPreferences.Editor? = sharedPrefs?.edit()
            editor?.putString("bannerAddCLickCountForDay", value)
            editor?.apply()
        }

        /**
         * A null time writes nothing.
         */
        fun saveBannerClickTime(value: Long?) {
            val editor: SharedPreferences.Editor? = sharedPrefs?.edit()
            value?.let {
                editor?.putLong("bannerAddCLickLimit", value)
                editor?.apply()
            }
        }

        fun saveInterstitialClickData(value: String) {
            val editor: SharedPreferences.Editor? = sharedPrefs?.edit()
            editor?.putString("interstitialAddCLickCountForDay", value)
            editor?.apply()
        }

        /**
         * The same key is read by getInterstitialClickTime for the two-minute pause.
         */
        fun saveInterstitialClickTime(value: Long?) {
            val editor: SharedPreferences.Editor? = sharedPrefs?.edit()
            value?.let {
                editor?.putLong("interstitialAddCLickLimit", value)
                editor?.apply()
            }
        }

        /**
         * Stores the preferences before anything else, so clicks from ads loaded after this are
         * persisted.
         */
        fun initSdk(context: Application) {
            // This check only adds a log line; initialization runs the same way either way.
            if (context.getString( R.string.max_lovin_init_helper) == "debug"  ){
                Log.d("FbAdUtil", "onCreate: this is for debugging only debuging")
            }

            setSharedPrefs(PreferenceManager.getDefaultSharedPreferences(context))
            val initConfig = AppLovinSdkSettings(context).apply {
                // Both ad units are passed at startup, the same ids that createBannerAd and the
                // interstitial code use.
                initializationAdUnitIds=listOf(context.getString( R.string.ad_banner_id_max_lovin),context.getString( R.string.ad_interstitial_id_max_lovin))
            }
            // Privacy flags are set before the SDK starts, so it never runs without them.
            configureSdkPrivacy(context)
            // mediationProvider is set before initializeSdk on the same instance.
            AppLovinSdk.getInstance(initConfig, context).apply {
                mediationProvider = "max"
                initializeSdk()
            }
        }
        fun setSharedPrefs(prefManager: SharedPreferences?) {
            sharedPrefs = prefManager
        }

        fun getBannerClickMax()=bannerClickLimit
        fun getInterstitialClickMax()=interstitialClickLimit
        fun getBannerClickData(): String = sharedPrefs?.getString("bannerAddCLickCountForDay", "{}") ?: "{}"

        fun getInterstitialClickData(): String = sharedPrefs?.getString("interstitialAddCLickCountForDay", "{}") ?: "{}"
        /**
         * Null before initSdk and 0 when no click was recorded; isCoolingDown treats both as no
         * pause.
         */
        fun getInterstitialClickTime(): Long? {  return sharedPrefs?.getLong("interstitialAddCLickLimit", 0)  }
        fun getBannerClickTime(): Long? {return sharedPrefs?.getLong("bannerAddCLickLimit", 0) }
        fun setBannerRequestCount(i: Int) {
            bannerRequestCount=i
        }

        fun setInterstitialAd(interstitialAd: MaxInterstitialAd?) {
            AdManager.interstitialAd=interstitialAd
        }

        fun getSharedPrefs()=sharedPrefs
        fun getBannerShownCount() = bannerShownCount
        fun getBannerRequestLimit() = bannerRequestLimit
        fun getBannerRequestCount() = bannerRequestCount
        /**
         * Replaces any callback still pending from an earlier request without calling it.
         */
        fun setPendingAction(pendingAction: (() -> Unit)?) {
            this.pendingAction= pendingAction
        }

        fun getInterstitialAd(): MaxInterstitialAd? {
            return interstitialAd
        }
        fun getInterstitialListener(): MaxAdListener  = interstitialListener
        fun getPendingBannerCallbacks() = pendingBannerCallbacks
        fun getPendingAction(): (() -> Unit)? = pendingAction
    }
}
