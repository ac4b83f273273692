/*
 * Robolectric tests of AdManager's ad rules, seen through its public state: a daily click cap kept
 * as JSON with a date, a cool-down after a click, banners that load one at a time with the rest
 * queued, one callback per interstitial request, and the ad-free check at app start. Each case
 * starts from a new DummyActivity and a call to AdHelper.release.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.helpers.AdHelper
import app.notify.TinyDB
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.example.ftc.translator.App
import com.example.ftc.translator.activities.DummyActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    private lateinit var activity: Activity

    private fun day(daysAgo: Int): String =
        SimpleDateFormat("dd-MM-yyyy").format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L))

    /**
     * Builds a click record dated daysAgo days back; for example, clicks(0, 5) is today's date
     * with clickCount 5.
     */
    private fun clicks(daysAgo: Int, count: Int) = """{"currentDate":"${day(daysAgo)}","clickCount":$count}"""

    private fun banner(): MaxAdView = AdManager.createBannerView(LinearLayout(activity), activity)

    /** The listener AdManager gave the banner, as the ad SDK holds it. */
    private fun listenerOf(banner: MaxAdView): MaxAdViewAdListener {
        // Reaches the listener through private SDK fields: first the MaxAdViewImpl held by the
        // view, then the adListener field declared on that class's superclass.
        val impl = MaxAdView::class.java.declaredFields.first { it.type == MaxAdViewImpl::class.java }
            .apply { isAccessible = true }.get(banner)
        return MaxAdViewImpl::class.java.superclass.getDeclaredField("adListener")
            .apply { isAccessible = true }.get(impl) as MaxAdViewAdListener
    }

    @Before
    fun start() {
        activity = Robolectric.buildActivity(DummyActivity::class.java).setup().get()
        AdHelper().release()
    }

    @Test
    fun clicksAreCappedPerDayAndCountedFromToday() {
        AdManager.saveBannerClickData(clicks(0, 5))
        val blocked = banner()
        // Five clicks today hide the banner's slot and leave the request count at the limit. After
        // four clicks the request goes out, and the count moves to the shown count.
        assertEquals(View.GONE, (blocked.parent as LinearLayout).getChildAt(0).visibility)
        assertEquals(AdManager.getBannerRequestLimit(), AdManager.getBannerRequestCount())
        AdManager.saveBannerClickData(clicks(0, 4))
        banner()
        assertEquals(AdManager.getBannerShownCount(), AdManager.getBannerRequestCount())

        AdManager.saveInterstitialClickData(clicks(0, 1))
        // One interstitial click still allows showing. A further click raises the stored count to
        // 2, which blocks the interstitial even with the click time reset to 0 to rule out the
        // cool-down.
        assertTrue(AdManager.canShowInterstitial(activity))
        AdManager.getInterstitialListener().onAdClicked(null)
        assertEquals(2, JSONObject(AdManager.getInterstitialClickData()).getInt("clickCount"))
        AdManager.saveInterstitialClickTime(0)
        assertFalse(AdManager.canShowInterstitial(activity))
    }

    @Test
    fun countsFromAnEarlierDayReadAsZero() {
        AdManager.saveInterstitialClickData(clicks(1, 2))
        // A record dated yesterday counts as zero: two clicks from yesterday do not block, a new
        // click rewrites the record as today with 1, and five banner clicks from yesterday still
        // let a request through.
        assertTrue(AdManager.canShowInterstitial(activity))
        AdManager.getInterstitialListener().onAdClicked(null)
        assertEquals(clicks(0, 1), AdManager.getInterstitialClickData())

        AdManager.saveBannerClickData(clicks(1, 5))
        banner()
        assertEquals(AdManager.getBannerShownCount(), AdManager.getBannerRequestCount())
    }

    @Test
    fun aClickCoolsAdsDownForTwoMinutes() {
        val now = System.currentTimeMillis()
        // One minute ago is inside the two-minute window; three minutes ago, 0 and null are not.
        // The banner click time is cleared before the interstitial one is set, so each check sees
        // only its own click time.
        assertTrue(AdManager.isCoolingDown(now - 60_000))
        assertFalse(AdManager.isCoolingDown(now - 180_000))
        assertFalse(AdManager.isCoolingDown(0))
        assertFalse(AdManager.isCoolingDown(null))

        AdManager.saveBannerClickTime(now)
        val banner = banner()
        assertEquals(View.GONE, (banner.parent as LinearLayout).getChildAt(0).visibility)
        AdManager.saveBannerClickTime(0)
        AdManager.saveInterstitialClickTime(now)
        assertFalse(AdManager.canShowInterstitial(activity))
    }

    @Test
    fun bannersLoadOneAtATimeAndTheQueuedOnesFollowAsEachEnds() {
        val first = banner()
        val second = banner()
        val third = banner()
        // Only the first banner is requested; the other two wait in the queue, and the count holds
        // at the shown count while a banner is loading.
        assertEquals(AdManager.getBannerShownCount(), AdManager.getBannerRequestCount())
        assertEquals(2, AdManager.getPendingBannerCallbacks().size)

        // A failed load passes the turn to the next queued banner. A loaded banner is made visible
        // as the first child of its layout, and the queue is then empty because the third banner
        // has taken its turn. When the third fails with nothing queued, the count returns to the
        // limit and that banner stays hidden.
        listenerOf(first).onAdLoadFailed("unit", null)
        assertEquals(1, AdManager.getPendingBannerCallbacks().size)
        assertEquals(AdManager.getBannerShownCount(), AdManager.getBannerRequestCount())

        listenerOf(second).onAdLoaded(null)
        assertEquals(View.VISIBLE, second.visibility)
        assertTrue((second.parent as LinearLayout).getChildAt(0) === second)
        assertEquals(0, AdManager.getPendingBannerCallbacks().size)
        assertEquals(AdManager.getBannerShownCount(), AdManager.getBannerRequestCount())

        listenerOf(third).onAdLoadFailed("unit", null)
        assertEquals(AdManager.getBannerRequestLimit(), AdManager.getBannerRequestCount())
        assertEquals(View.GONE, third.visibility)
    }

    @Test
    fun aBlockedInterstitialCallsBackAtOnceAndAFinishingScreenGetsNone() {
        var calls = 0
        AdManager.saveInterstitialClickData(clicks(0, 2))
        // Two clicks today block the interstitial, so the callback runs at once and nothing is
        // left pending. A finishing activity also blocks it, and in that case the callback is not
        // run at all.
        AdManager.showInterstitial(activity) { calls++ }
        assertEquals(1, calls)
        assertNull(AdManager.getPendingAction())

        AdManager.saveInterstitialClickData("{}")
        activity.finish()
        assertFalse(AdManager.canShowInterstitial(activity))
        AdManager.showInterstitial(activity) { calls++ }
        assertEquals(1, calls)
    }

    @Test
    fun eachInterstitialRequestCallsBackOnce() {
        var calls = 0
        // The request runs its callback once, and a later load does not run it again. A pending
        // action set afterwards runs once, when the displayed ad is hidden.
        AdManager.showInterstitial(activity) { calls++ }
        assertEquals(1, calls)
        AdManager.getInterstitialListener().onAdLoaded(null)
        assertEquals(1, calls)

        AdManager.setPendingAction { calls++ }
        AdManager.getInterstitialListener().onAdDisplayed(null)
        AdManager.getInterstitialListener().onAdHidden(null)
        assertEquals(2, calls)
    }

    @Test
    fun adFreeUsersSkipTheAdSdkAndOthersStartItClaimingNoConsent() {
        // With is_premium set, onCreate leaves AdManager's preferences null. Otherwise onCreate
        // sets them and records AppLovin consent as set but not given, with do-not-sell turned on.
        val app = RuntimeEnvironment.getApplication() as App
        TinyDB.open(app, "translator_app").putBoolean("is_premium", true)
        AdManager.setSharedPrefs(null)
        app.onCreate()
        assertNull(AdManager.getSharedPrefs())

        TinyDB.open(app, "translator_app").putBoolean("is_premium", false)
        app.onCreate()
        assertTrue(AdManager.getSharedPrefs() != null)
        assertTrue(AppLovinPrivacySettings.isUserConsentSet(app))
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app))
        assertTrue(AppLovinPrivacySettings.isDoNotSell(app))
    }
}
