/*
 * Robolectric tests that clicks on the home, dashboard and about screens start the expected
 * activities. Each screen is built through its full lifecycle, and started intents are read back
 * from the shadow without any activity actually launching.
 */
package com.example.ftc.translator

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.etb.voicetranslator.translateapp.speechtotext.translator.R
import com.example.ftc.translator.activities.AboutActivity
import com.example.ftc.translator.activities.DashBoard
import com.example.ftc.translator.activities.DashHome
import com.example.ftc.translator.activities.DummyActivity
import com.example.ftc.translator.activities.SpeechToText
import com.example.ftc.translator.activities.TranslationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /**
     * Returns the intent that the click started. It throws if nothing was started, because
     * nextStartedActivity is then null and the return type does not allow null.
     */
    private fun clickAndGetStarted(activity: Activity, id: Int): Intent {
        click(activity, id)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun homeButtonsOpenTheirScreens() {
        val home = open(DashHome::class.java)
        // Each button is checked by the class name of the component it starts.
        assertEquals(AboutActivity::class.java.name, clickAndGetStarted(home, R.id.about_us_button).component!!.className)
        assertEquals(TranslationActivity::class.java.name, clickAndGetStarted(home, R.id.translator).component!!.className)
        assertEquals(SpeechToText::class.java.name, clickAndGetStarted(home, R.id.speechToText).component!!.className)
    }

    @Test
    fun favoritesOpensTheStoreListingOrTheWebPageWhenNoStoreIsThere() {
        val home = open(DashHome::class.java)
        // The first click starts the market link with NO_HISTORY set. After that, only the web
        // address resolves and checkActivities makes an unresolvable start throw, so the screen's
        // fallback to the web page is what gets started.
        val market = clickAndGetStarted(home, R.id.favorites)
        assertEquals(Uri.parse("market://details?id=" + home.packageName), market.data)
        assertTrue(market.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != 0)

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + home.packageName))
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(home.packageManager).addResolveInfoForIntent(web, browser)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertEquals(web.data, clickAndGetStarted(home, R.id.favorites).data)
    }

    @Test
    fun returningFromSpeechToTextShowsTheWaitMessageUntilTheAdCallsBack() {
        val home = open(DashHome::class.java)
        val speech = clickAndGetStarted(home, R.id.speechToText)
        // Returning RESULT_OK from speech-to-text shows a wait dialog that cannot be cancelled; it
        // is gone after two seconds of looper time.
        shadowOf(home).receiveResult(speech, Activity.RESULT_OK, null)
        val wait = ShadowDialog.getLatestDialog()
        assertTrue(wait.isShowing)
        assertEquals(false, shadowOf(wait).isCancelable)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(wait.isShowing)
    }

    @Test
    fun aboutShowsThisYearAndNext() {
        // The expected text is built from the current year at run time, so the test holds in any
        // year; the range runs from this year to the next.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val text = open(AboutActivity::class.java).findViewById<TextView>(R.id.copyRightText).text.toString()
        assertEquals("Copyright\u00A9 $year\u2013${year + 1}", text)
    }

    @Test
    fun dashBoardOpensSpeechToTextAndHomeAndTheOtherScreensOpen() {
        val board = open(DashBoard::class.java)
        assertEquals(SpeechToText::class.java.name, clickAndGetStarted(board, R.id.speechToText).component!!.className)
        assertEquals(DashHome::class.java.name, clickAndGetStarted(board, R.id.speechToTranslate).component!!.className)
        // The help and dummy screens only need to open without finishing.
        assertFalse(open(HelpActivity::class.java).isFinishing)
        assertFalse(open(DummyActivity::class.java).isFinishing)
    }
}
