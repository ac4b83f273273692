/*
 * Robolectric tests of the dictation screen: the language spinner, speech recognition through
 * Robolectric's recognizer shadow, the copy, share and delete buttons, and the internet check
 * before listening. recognize feeds a result bundle to the latest recognizer, then idles the main
 * looper so that the screen finishes handling it.
 */
package com.example.ftc.translator

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.etb.voicetranslator.translateapp.speechtotext.translator.R
import com.example.ftc.translator.activities.SpeechToText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class SpeechToTextTest {

    private fun open() = Robolectric.buildActivity(SpeechToText::class.java).setup().get()

    private fun recognize(vararg words: String) {
        // The list holds alternatives, best first; the call with "morning" and "mourning" shows
        // that only the first one is kept.
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*words)) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun languagesAreSortedByName() {
        val spinner = open().findViewById<Spinner>(R.id.SpinnerLan)
        val names = (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() }
        // The names must already be in case-insensitive order, the order Language's comparator
        // gives, and there must be more than 150 of them.
        assertEquals(names.sortedWith(String.CASE_INSENSITIVE_ORDER), names)
        assertTrue(names.size > 150)
    }

    @Test
    fun dictationAppendsEachResultInTheChosenLanguage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = open()
        // Choosing Oromo must put its tag om into the recognizer intent, and the speak button
        // stays disabled while listening.
        select(screen, R.id.SpinnerLan, "Oromo")
        click(screen, R.id.speakButton)
        assertFalse(screen.speakButton.isEnabled)
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertEquals("om", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        // Each result is appended after a space, so "good" then "morning" gives "good morning".
        // Hand-typed text with markup-like characters and a newline is kept as typed, and "four"
        // is added after a space.
        recognize("good")
        recognize("morning", "mourning")
        val content = screen.findViewById<EditText>(R.id.ContentText)
        assertEquals("good morning", content.text.toString())
        content.setText("1 < 2 & <b>3</b>\n")
        recognize("four")
        assertEquals("1 < 2 & <b>3</b>\n four", content.text.toString())
    }

    @Test
    fun copyClearAndShareActOnTheTextAndReportWhenThereIsNone() {
        val screen = open()
        val content = screen.findViewById<EditText>(R.id.ContentText)
        click(screen, R.id.btn_copy)
        // With empty text, copy puts the "No text found" message among the screen's own views.
        assertTrue(texts(screen.window.decorView).contains("No text found"))

        content.setText("hello there")
        click(screen, R.id.btn_copy)
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello there", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copy text", ShadowToast.getTextOfLatestToast())

        // Share starts a chooser whose wrapped intent carries the text, and delete empties the
        // field.
        click(screen, R.id.btn_share)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals("hello there", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        click(screen, R.id.btn_delete)
        assertEquals("", content.text.toString())
    }

    @Test
    fun speakingNeedsTheInternetAndAnErrorEndsTheDictation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = open()
        val connectivity = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is saved so that it can be restored after the offline check.
        val network = connectivity.activeNetworkInfo
        // With no active network, speaking shows a toast and starts nothing. With the network
        // back, ready-for-speech and an error each switch the hint text, and the error re-enables
        // the button.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        click(screen, R.id.speakButton)
        assertEquals("Please check internet", ShadowToast.getTextOfLatestToast())

        shadowOf(connectivity).setActiveNetworkInfo(network)
        click(screen, R.id.speakButton)
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnReadyForSpeech(Bundle())
        val hint = screen.findViewById<TextView>(R.id.speak)
        assertEquals("Please Speak", hint.text.toString())
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NETWORK)
        assertEquals("Press Icon To Start", hint.text.toString())
        assertTrue(screen.speakButton.isEnabled)
    }
}
