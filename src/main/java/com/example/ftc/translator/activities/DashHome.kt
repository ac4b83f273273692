/*
 * Home screen activity. onCreate inflates the layout, creates the banner ad and wires four buttons
 * to the about screen, the store listing, the translator and speech-to-text. Only the
 * speech-to-text button goes through the result launcher: it preloads an interstitial first, and
 * when SpeechToText returns, showAdCallBack may show a wait dialog and then tries the interstitial
 * two seconds later. onDestroy destroys the banner and releases the ad helper.
 */
package com.example.ftc.translator.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.dialogs.AdDialogs
import app.helpers.AdHelper
import com.applovin.mediation.ads.MaxAdView
import com.etb.voicetranslator.translateapp.speechtotext.translator.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DashHome : AppCompatActivity() {
    private var adHelper: AdHelper? = null
    private var translatorButton: LinearLayout? = null
    private var favoritesButton: LinearLayout? = null
    private var speechToTextButton: LinearLayout? = null
    private var aboutUsButton: LinearLayout? = null
    private var bannerAd: MaxAdView? = null

    /**
     * Registered as a field initializer because AndroidX needs registration before the activity is
     * started. Every return from SpeechToText triggers showAdCallBack, whatever its result code.
     */
    private val speechToTextLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        showAdCallBack(this, result)
    }

    private fun initBannerAd() {
        // The banner is kept in a field so that onDestroy can destroy it.
        bannerAd=  AdManager.createBannerView(findViewById(R.id.fb_banner_container), this);
    }

    private fun initState() {

    }

    private fun openAboutScreen(home: DashHome, view: View?) {
        val destinationIntent = Intent(home, AboutActivity::class.java)
        home.startActivity(destinationIntent)
    }

    private fun rateAppClick(home: DashHome, view: View?) {
        home.openStoreListing();

    }

    private fun openTranslatorScreen(home: DashHome, view: View?) {
        home.startActivity(Intent(home, TranslationActivity::class.java))

    }

    private fun openSpeechToTextClick(home: DashHome, view: View?) {
        home.launchSpeechToText()
    }

    private fun openStoreListing() {
        val uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of this back stack. NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)
                )
            )
        }
    }

    // Shows an interstitial a short while after the launched screen returns
    private fun showAdCallBack(home: DashHome, result: ActivityResult) {
        // The wait dialog appears only when AdManager reports that an interstitial can be shown.
        // The delayed show attempt below is launched either way.
        if (AdManager.canShowInterstitial(home)) {
            AdDialogs.showMessage(home, "Please wait loading Ad",false)
        }

        // Both coroutines belong to lifecycleScope, so destroying the activity during the 2000 ms
        // delay cancels the ad attempt. The show runs on Main: AdManager drops UI work asked for
        // off the main thread, which would leave the wait dialog up.
        home.lifecycleScope.launch(Dispatchers.Main) {
            delay(2000)
            home.lifecycleScope.launch(Dispatchers.Main) {
                // When no ad is shown, AdDialogs.afterAd(home) runs instead.
                AdManager.showInterstitial(home, onAdIsNotShown = {
                    AdDialogs.afterAd(home)
                })
            }

        }
    }

    private fun launchSpeechToText() {
        // Preloading before the launch lets the interstitial load while the user is on
        // SpeechToText, so it may be ready when showAdCallBack runs.
        AdManager.preloadInterstitial(this);
        val intent = Intent(this, SpeechToText::class.java)
        speechToTextLauncher.launch(intent)


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call, including the one inside
        // initBannerAd.
        setContentView(R.layout.activity_main)
        adHelper = AdHelper()
        initState()
        initBannerAd()
        aboutUsButton = findViewById(R.id.about_us_button)
        // The safe calls skip wiring a listener if the layout has no view with that id.
        aboutUsButton?.setOnClickListener { view: View -> openAboutScreen(this, view) }
        favoritesButton = findViewById(R.id.favorites)
        favoritesButton?.setOnClickListener { view: View -> rateAppClick(this, view) }
        translatorButton = findViewById(R.id.translator)
        translatorButton?.setOnClickListener { view: View -> openTranslatorScreen(this, view) }
        speechToTextButton = findViewById(R.id.speechToText)
        speechToTextButton?.setOnClickListener { view: View -> openSpeechToTextClick(this, view) }
    }

    override fun onDestroy() {
        // Both fields are null-safe, so this also runs cleanly if onCreate did not reach their
        // assignment.
        bannerAd?.destroy()
        adHelper?.release();
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            41 -> {
                // The isNotEmpty check is needed because all() on an empty array returns true. An
                // interrupted request, which delivers no results, therefore counts as denied.
                val granted =
                    grantResults.isNotEmpty() && grantResults.all { result ->
                        result == PackageManager.PERMISSION_GRANTED
                    }
                if (granted) {
                    // This path starts SpeechToText directly rather than through
                    // speechToTextLauncher. No interstitial is preloaded and showAdCallBack does
                    // not run on return.
                    val intent = Intent(this, SpeechToText::class.java)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }
}
