package com.example.ftc.translator

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.widget.EditText
import android.widget.TextView
import com.etb.voicetranslator.translateapp.speechtotext.translator.R
import com.example.ftc.translator.activities.CountryListActivity
import com.example.ftc.translator.activities.CountryListActivity1
import com.example.ftc.translator.activities.PreviewActivity
import com.example.ftc.translator.activities.TranslationActivity
import dialogs.RecordingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TranslationTest {

    private fun open() = Robolectric.buildActivity(TranslationActivity::class.java).setup().get()

    @Test
    fun translatesTypedTextBetweenThePickedLanguagesIntoThePreview() {
        TestServer { query -> 200 to """[[["buenos días","${query["q"]}"]],null,"en"]""" }.use { server ->
            val screen = open()
            select(screen, R.id.translationLanguageFrom, "Oromo")
            select(screen, R.id.translationLanguageTo, "Spanish (Spain)")
            screen.findViewById<EditText>(R.id.edit_text_top).setText("good morning")
            click(screen, R.id.translate_button)
            idleUntil { shadowOf(screen).peekNextStartedActivity() != null }

            val query = server.queries.single()
            assertEquals(listOf("om", "es-ES", "good morning"), listOf(query["sl"], query["tl"], query["q"]))
            val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
            assertEquals("buenos días", preview.findViewById<TextView>(R.id.translated_text).text.toString())
        }
    }

    @Test
    fun translateReportsBlankInputAFailingServiceAndNoNetwork() {
        TestServer { 200 to "<html>unavailable</html>" }.use {
            val screen = open()
            click(screen, R.id.translate_button)
            assertEquals("Enter word please.", ShadowToast.getTextOfLatestToast())

            screen.findViewById<EditText>(R.id.edit_text_top).setText("hello")
            click(screen, R.id.translate_button)
            idleUntil { ShadowToast.getTextOfLatestToast() == "Sorry unable to translate" }

            val connectivity = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).setActiveNetworkInfo(null)
            click(screen, R.id.translate_button)
            assertEquals("Internet not connected.", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun voiceInputFillsTheTextOrReportsARecognitionError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = open()
        click(screen, R.id.mic)
        val recording = screen.supportFragmentManager.findFragmentByTag("dialog") as RecordingDialog
        assertTrue(recording.requireDialog().isShowing)

        val results = Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("good morning", "good mourning"))
        }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("good morning", screen.findViewById<EditText>(R.id.edit_text_top).text.toString())
        assertNull(screen.supportFragmentManager.findFragmentByTag("dialog"))

        click(screen, R.id.mic)
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Word not match. Please Try Again Later", ShadowToast.getTextOfLatestToast())
        assertNull(screen.supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun voiceInputAsksForThePermissionAndReportsARefusal() {
        val screen = open()
        click(screen, R.id.mic)
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Please Give Permission to use Speech recognition", ShadowToast.getTextOfLatestToast())
        assertNull(screen.supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun pickersReturnTheRowsCodeAsTargetOrSource() {
        val targets = Robolectric.buildActivity(CountryListActivity::class.java).setup().get()
        val row = targets.listAdapter.getView(1, null, targets.listView)
        assertEquals("Spanish", row.findViewById<TextView>(R.id.name).text.toString())
        targets.listView.performItemClick(row, 1, 1)
        assertEquals(Activity.RESULT_OK, shadowOf(targets).resultCode)
        assertEquals("es", shadowOf(targets).resultIntent.getStringExtra(CountryListActivity.countryCodeExtra))
        assertTrue(targets.isFinishing)

        val sources = Robolectric.buildActivity(CountryListActivity1::class.java).setup().get()
        sources.listView.performItemClick(null, 0, 0)
        assertEquals("auto", shadowOf(sources).resultIntent.getStringExtra(CountryListActivity1.countryCodeExtra))

        val screen = open()
        click(screen, R.id.target_picker)
        val targetPick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CountryListActivity::class.java.name, targetPick.intent.component!!.className)
        shadowOf(screen).receiveResult(targetPick.intent, Activity.RESULT_OK, Intent().putExtra("countrycode", "es"))
        click(screen, R.id.source_picker)
        val sourcePick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CountryListActivity1::class.java.name, sourcePick.intent.component!!.className)
        shadowOf(screen).receiveResult(sourcePick.intent, Activity.RESULT_OK, Intent().putExtra("countrycode", "fr"))
        assertEquals(listOf("fr", "es"), listOf(screen.sourceLanguage, screen.targetLanguage))
    }

    @Test
    fun previewCopiesSharesAndGoesBack() {
        App.translatedText = "buenos días"
        val preview = Robolectric.buildActivity(PreviewActivity::class.java).setup().get()
        assertEquals("buenos días", preview.findViewById<TextView>(R.id.translated_text).text.toString())

        click(preview, R.id.btn_copy)
        val clipboard = preview.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("buenos días", clipboard.primaryClip!!.getItemAt(0).text.toString())

        click(preview, R.id.btn_share)
        val chooser = shadowOf(preview).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("buenos días", share.getStringExtra(Intent.EXTRA_TEXT))

        click(preview, R.id.backbtn)
        assertTrue(preview.isFinishing)
    }
}
