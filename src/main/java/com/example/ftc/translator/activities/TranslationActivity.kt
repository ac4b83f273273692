/*
 * Lets the user choose source and target languages, enter text by typing or by speech, translate
 * it off the main thread and view the result in PreviewActivity, after which an interstitial ad
 * may be shown. onCreate sets the layout, builds the banner and calls initViews, which fills both
 * spinners through populateLanguageSpinner and wires the picker, translate and mic buttons. The
 * chosen codes live in sourceLanguage and targetLanguage. Both the spinner listeners and
 * onActivityResult write these fields, so the latest write wins. A mic press asks for
 * RECORD_AUDIO, shows a RecordingDialog tagged "dialog" and starts a SpeechRecognizer whose
 * callbacks dismiss that dialog by the same tag.
 */
package com.example.ftc.translator.activities

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import app.ads.AdManager

import app.dialogs.AdDialogs
import app.helpers.AdHelper

import models.CountryModel
import permissions.PermissionRequester
import translation.Translator
import dialogs.RecordingDialog

import com.applovin.mediation.ads.MaxAdView
import com.etb.voicetranslator.translateapp.speechtotext.translator.R
import com.example.ftc.translator.App

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen state is held in nullable fields that stay null until onCreate runs initBannerAd and
 * initViews; the methods below reach the views only through these fields or getInputText.
 */
class TranslationActivity : AppCompatActivity() {

    /**
     * Shared text box: onResults writes recognised speech into it and onTranslateClick reads it,
     * both through getInputText.
     */
    private var inputText: EditText? = null

    private var translateButton: Button? = null

    private var micButton: ImageView? = null

    /**
     * Target-language spinner; its selection sets targetLanguage, and its list has no automatic
     * entry.
     */
    private var toSpinner: Spinner? = null

    /**
     * Source-language spinner; populateLanguageSpinner recognises it by its view id and puts the
     * automatic entry first in its list.
     */
    private var fromSpinner: Spinner? = null


    /**
     * Banner view made by AdManager in initBannerAd and destroyed in onDestroy.
     */
    private var bannerAd: MaxAdView? = null
    /**
     * Created in onCreate and released in onDestroy; no other method in this activity uses it.
     */
    private var adHelper: AdHelper? = null

    /**
     * Language code sent to Translator as the target. The initial value holds only until a spinner
     * selection or a picker result replaces it. onActivityResult can also set it to null when the
     * result carries no code extra.
     */
    var targetLanguage: String? = "af"
    /**
     * Language code sent to Translator as the source, passed through unchanged. The source spinner
     * or a picker result with request code 2 replaces it, the same way targetLanguage is replaced.
     */
    var sourceLanguage: String? = "auto"

    private var testTag:String="TranslatorActivity_test"

    /**
     * Registered in a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. The callback ignores the returned ActivityResult: whatever
     * PreviewActivity returns, the code waits two seconds and then asks AdManager to show an
     * interstitial.
     */
    private val previewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult ->
            if (AdManager.canShowInterstitial(this)) {
                // The wait message appears only when AdManager reports that an interstitial can be
                // shown; the delayed showInterstitial call below runs in either case.
                AdDialogs.showMessage(
                    this, "Please wait loading Ad", false
                )
            }
            // The two-second pause runs in a coroutine, so the main thread stays free.
            // lifecycleScope cancels it if the activity is destroyed before it ends, and then no
            // ad is attempted.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(2000)
                // Showing the ad touches the UI, so control hops back to the main dispatcher after
                // the delay.
                lifecycleScope.launch(Dispatchers.Main) {
                    AdManager.showInterstitial(this@TranslationActivity) {
                        // Runs when AdManager invokes this completion callback; AdManager decides
                        // when that happens.
                        AdDialogs.afterAd(this@TranslationActivity)
                    }
                }
            }
        }

    /**
     * Preloads an interstitial first, so loading can proceed while PreviewActivity is open, and
     * then starts PreviewActivity. The intent carries no extras: this code hands the text over
     * only through the shared App.translatedText.
     */
    private fun openPreview(text: String) {
        AdManager.preloadInterstitial(this)
        val intent = Intent(
            this,
            PreviewActivity::class.java
        )
        // Set before the launch, so the value is already in place when PreviewActivity starts.
        App.translatedText = text
        // Whatever PreviewActivity returns arrives in the previewLauncher callback above, which
        // drives the interstitial step.
        previewLauncher.launch(intent)
    }

    /**
     * Builds a new recognizer, attaches a listener that writes the top result into the text box or
     * reports an error, and starts listening with the free-form language model.
     */
    private fun startVoiceInput() {
        // SpeechRecognizer must be created and used on the main thread. This method is reached
        // from the permission callback path, and a new recognizer is created on every successful
        // mic press; the one before it is destroyed.
        voiceRecognizer?.destroy()
        // createSpeechRecognizer binds to the device's default recognition service; results come
        // back through the listener, not as a return value.
        val recognizer = SpeechRecognizer.createSpeechRecognizer(
            this
        )
        voiceRecognizer = recognizer
        // The framework delivers these callbacks on the main thread, so the fragment and EditText
        // calls inside need no thread switch.
        recognizer.setRecognitionListener(object : RecognitionListener {
            // The ready, begin, volume, buffer, end, partial-result and event callbacks are left
            // empty; only onError and onResults change anything.
            override fun onReadyForSpeech(params: Bundle) {
            }

            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray) {}
            override fun onEndOfSpeech() {}
            // Every error code, including a timeout with no speech, takes the same path: the
            // recording dialog is closed and one fixed toast is shown.
            override fun onError(error: Int) {
                // The tag "dialog" matches the one given to RecordingDialog in
                // onRecordPermissionResult; if no fragment carries it, only the toast runs.
                val fragment = supportFragmentManager.findFragmentByTag("dialog")
                if (fragment != null) {
                    // The cast throws ClassCastException if a fragment that is not a
                    // DialogFragment was added under the same tag.
                    val dialog: DialogFragment = fragment as DialogFragment
                    dialog.dismiss()
                }
                // The toast is shown even when no recording dialog was found to dismiss.
                Toast.makeText(
                    this@TranslationActivity,
                    "Word not match. Please Try Again Later",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onResults(results: Bundle) {
                // Only the first candidate is used, which the recognizer lists as the most confident.
                // If the key is absent, the !! throws. An empty list throws on index 0.
                val result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                // setText replaces anything typed before, and the user can then press Translate on
                // the recognised text.
                getInputText()?.setText(result!![0])
                // Uses the same tag lookup as onError and closes the recording dialog once the
                // recognised text is in place.
                val fragment = supportFragmentManager.findFragmentByTag("dialog")
                if (fragment != null) {
                    val dialog: DialogFragment = fragment as DialogFragment
                    dialog.dismiss()
                }
            }

            override fun onPartialResults(partialResults: Bundle) {}
            override fun onEvent(eventType: Int, params: Bundle) {}
        })
        // No EXTRA_LANGUAGE is set, so recognition uses the recognizer's default language rather
        // than sourceLanguage.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        // EXTRA_CALLING_PACKAGE identifies this app to the recognition service.
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
        // startListening returns at once; the outcome arrives later through onResults or onError
        // on the listener set above.
        recognizer.startListening(intent)
    }

    /**
     * The recognizer of the last mic press, destroyed by the next press or by onDestroy.
     */
    private var voiceRecognizer: SpeechRecognizer? = null

    /**
     * Both spinner listeners write this field, so it holds the name from whichever spinner changed
     * most recently; picker results in onActivityResult do not update it.
     */
    private var selectedCountryName: String? = null


    /**
     * Needs setContentView to have run, because it looks up fb_banner_container; the returned view
     * is kept so that onDestroy can destroy it.
     */
    private fun initBannerAd() {
        bannerAd = AdManager.createBannerView(
            findViewById(R.id.fb_banner_container),
            this
        )
    }

    /**
     * Looks up every view, so it must run after setContentView. Each spinner gets its listener
     * before its adapter, so the first-entry selection that the spinner reports after the adapter
     * is set reaches the listener and writes the language field.
     */
    private fun initViews() {
        toSpinner = findViewById<Spinner>(R.id.translationLanguageTo)
        toSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The position indexes the adapter's sorted list, which for the source spinner has the
            // automatic entry at 0. Any exception, such as a failed cast, is logged and printed,
            // and the previous language stays.
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                // getChildAt(0) is the view the closed spinner displays, so its text is recoloured
                // black after each selection.
                try {
                    (adapterView.getChildAt(0) as TextView).setTextColor(Color.BLACK)

                    // The items are CountryModel objects built in populateLanguageSpinner, so this
                    // cast holds for the lists made there.
                    val selectedCountry = adapterView.getItemAtPosition(position) as CountryModel

                    selectedCountryName = selectedCountry.countryName

                    // countryCode is the string resource value paired with the name; it is sent
                    // unchanged to Translator as the target.
                    targetLanguage = selectedCountry.countryCode
                } catch (e: Exception) {
                    Log.i("test", "e : $e")
                    println("$e")
                }
            }

            // Clearing the selection leaves targetLanguage at its last value.
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
        // The list is filled after the listener is attached; this spinner's id is not the source
        // id, so no automatic entry is added.
        populateLanguageSpinner(toSpinner)


        // Mirrors the target spinner but writes sourceLanguage.
        fromSpinner = findViewById<Spinner>(R.id.translationLanguageFrom)
        fromSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                try {
                    (adapterView.getChildAt(0) as TextView).setTextColor(Color.BLACK)
                    val selectedCountry = adapterView.getItemAtPosition(position) as CountryModel
                    selectedCountryName = selectedCountry.countryName
                    // Choosing the automatic entry at position 0 makes its auto_code string the
                    // source code.
                    sourceLanguage = selectedCountry.countryCode
                } catch (e: Exception) {
                    Log.i("test", "e : $e")
                    println("$e")
                }
            }

            // Clearing the selection leaves sourceLanguage unchanged.
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
        // Passes the source spinner, whose id makes populateLanguageSpinner put the automatic
        // entry first.
        populateLanguageSpinner(fromSpinner)
        // intialising views and button
        inputText = findViewById<EditText>(R.id.edit_text_top)

        micButton = findViewById<ImageView>(R.id.mic)

        translateButton = findViewById<Button>(R.id.translate_button)

        // The handlers take the activity as an explicit parameter and reach its state through it;
        // here that parameter is this same instance.
        translateButton?.setOnClickListener { view -> onTranslateClick(this, view) }
        micButton?.setOnClickListener { view -> onMicClick(this, view) }
        // The pickers answer in onActivityResult: request code 1 for the target, 2 for the source.
        findViewById<View>(R.id.target_picker).setOnClickListener {
            // The chosen code comes back under the CountryListActivity.countryCodeExtra key. The
            // target spinner is not moved to match it.
            startActivityForResult(Intent(this, CountryListActivity::class.java), 1)
        }
        findViewById<View>(R.id.source_picker).setOnClickListener {
            // A separate picker class serves the source side, and its result is read with
            // CountryListActivity1.countryCodeExtra.
            startActivityForResult(Intent(this, CountryListActivity1::class.java), 2)
        }
    }


    // handles on translate button click event
    private fun onTranslateClick(activity: TranslationActivity, view: View) {


        // Holds the toast text for the two failure cases; the success path returns before the
        // toast at the end.
        var message = ""
        // Only the presence of an active network is checked. If that network cannot reach the
        // service, the failure shows up through the catch below.
        if (activity.isInternetConnected()) {

            // trim { it <= ' ' } strips spaces and control characters from both ends. For "  hi ",
            // the trimmed text "hi" is not "", so isEmpty becomes ("hi" == " ") = false and
            // translation starts. For "   ", the trimmed text is "", the if is skipped, isEmpty
            // stays true and "Enter word please." is shown.
            var isEmpty = true
            if (activity.getInputText()?.text.toString().trim { it <= ' ' } != "") {

                isEmpty = (activity.getInputText()?.text.toString().trim { it <= ' ' } == " ")
            }
            if (!isEmpty) {

                // The progress dialog cannot be cancelled, so the user cannot start a second
                // translation while one is running. It is dismissed on Main once translate
                // returns or throws.
                val progress = ProgressDialog(activity)
                progress.setMessage("Please wait...")
                progress.setCancelable(false)
                progress.show()
                // The translation call runs on the IO dispatcher inside lifecycleScope, so it is
                // cancelled if the activity is destroyed during translation.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // translate off the main thread
                    try {
                        // A new Translator is built for each click, and nothing is kept between
                        // translations.
                        val translator = Translator()
                        // The untrimmed text is sent, read again from the EditText at this point,
                        // together with the current sourceLanguage and targetLanguage; either code
                        // may be null.
                        val result = translator.translate(
                            activity.sourceLanguage, activity.targetLanguage, activity.getInputText()?.text.toString()
                        )
                        // UI work after the call must return to the main thread, so a new
                        // main-dispatcher coroutine dismisses the progress dialog and handles the
                        // outcome.
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            progress.dismiss()

                            // A null result and a thrown exception end the same way for the user:
                            // the same toast.
                            if (result != null) {
                                // Only a non-null result opens PreviewActivity, which in turn
                                // leads to the interstitial step in previewLauncher.
                                activity.openPreview(result)
                            } else {
                                Toast.makeText(activity, "Sorry unable to translate", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception thrown by Translator lands here and is logged under the
                        // tag "error".
                        Log.e("error", "" + e)
                        // The exception is caught in the IO coroutine, so dismissing the dialog
                        // and showing the toast again need a hop to the main dispatcher.
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            progress.dismiss()
                            Toast.makeText(activity, "Sorry unable to translate", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Returns so that the toast below is not shown on the success path; the
                // translation result is handled asynchronously above.
                return
            }
            // Reached when the trimmed text was empty.
            message = "Enter word please."
        } else {
            // Reached when no active network was reported.
            message = "Internet not connected."
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    // handles mic button click event
    private fun onMicClick(activity: TranslationActivity, view: View) {
        // A new PermissionRequester is built on each press, and whatever it reports is passed as
        // granted to onRecordPermissionResult.
        PermissionRequester(activity)
            .withPermission(Manifest.permission.RECORD_AUDIO)
            .onResult { granted ->
                onRecordPermissionResult(activity, granted)
            }
    }

    // handles record permission result
    private fun onRecordPermissionResult(
        activity: TranslationActivity,
        granted: Boolean
    ) {
        // Any fragment already tagged "dialog" is removed in the same transaction, so only one
        // recording dialog is shown at a time. addToBackStack lets Back pop the dialog.
        if (granted) {
            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            val prev = fm.findFragmentByTag("dialog")
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            // creates and display
            // a DialogFragment
            val recordingDialog = RecordingDialog.newInstance()
            // show commits the transaction and adds the dialog under the tag that the recognizer
            // callbacks use to dismiss it.
            recordingDialog.show(ft, "dialog")
            // Listening starts right after the dialog is shown, and the dialog stays open until
            // onResults or onError closes it.
            activity.startVoiceInput()
        } else {
            // When permission is denied, no dialog is shown and no recognizer is created.
            Toast.makeText(
                activity, "Please Give Permission to use " +
                        "Speech recognition", Toast.LENGTH_SHORT
            ).show()
        }
    }

    // returns true if Internet
    // is turned on otherwise false
    private fun isInternetConnected(): Boolean {
        // activeNetworkInfo is null when no default network is active. Any non-null value counts
        // as connected, whatever state that network reports.
        val connMgr =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return connMgr.activeNetworkInfo != null
    }


    /**
     * Orders CountryModel entries by name, ignoring case, for the sort in populateLanguageSpinner.
     * For example, "Arabic" and "armenian" first differ at the third letter, and 'a' < 'm', so the
     * result is negative and Arabic comes first. A null argument throws at !!, but the lists built
     * in this file contain no nulls.
     */
    private fun compareCountryNames(ob1: CountryModel?, ob2: CountryModel?): Int {
        return ob1!!.countryName.compareTo(ob2!!.countryName, ignoreCase = true)
    }

    /**
     * Accessor used by the handlers and the recognizer listener; it returns null until initViews
     * has run.
     */
    fun getInputText(): EditText? {
        return inputText
    }

    /**
     * Receives picker results from the startActivityForResult calls in initViews. Only RESULT_OK
     * changes state, so a cancelled picker keeps the previous code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // data!! throws if a picker reports OK without an intent. getStringExtra returns null
            // when the extra is absent, which leaves targetLanguage null.
            targetLanguage = data!!.getStringExtra(CountryListActivity.countryCodeExtra)

        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Works the same way for the source side. The source spinner keeps showing its own
            // selection while sourceLanguage holds the picked code.
            sourceLanguage = data!!.getStringExtra(CountryListActivity1.countryCodeExtra)

        }

    }


    /**
     * Order matters: the layout must be set before initBannerAd and initViews look up views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translator)
        // adHelper is created here and released with !! in onDestroy. That relies on onCreate
        // always running before onDestroy.
        adHelper = AdHelper()
        initBannerAd()
        initViews()
    }

    /**
     * Resources are released before super.onDestroy. bannerAd and voiceRecognizer use safe calls
     * because the banner may not have been created and the mic may never have been used.
     */
    override fun onDestroy() {
        bannerAd?.destroy()
        voiceRecognizer?.destroy()
        adHelper!!.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Builds a new list of name and code pairs from string resources on each call and sorts it by
     * name, ignoring case. It adds the automatic entry first only for the source spinner, then
     * installs the list as the adapter. A null spinner throws at spinner!!.
     */
    fun populateLanguageSpinner(spinner: Spinner?) {
        val itemsList = mutableListOf<CountryModel>()
        // Each entry pairs a display name with the code string that later becomes sourceLanguage
        // or targetLanguage. The order of these add calls does not affect the list the user sees,
        // because the sort runs after them.
        itemsList.add(
            CountryModel(
                getString(
                    R.string.albanian_name
                ), getString(
                    R.string.albanian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.amharic_name
                ), getString(
                    R.string.amharic_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.armenian_name
                ), getString(
                    R.string.armenian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.azerbaijani_name
                ), getString(
                    R.string.azerbaijani_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.belarusian_name
                ), getString(
                    R.string.belarusian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.bangla_name
                ), getString(
                    R.string.bangla_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.bosnian_name
                ), getString(
                    R.string.bosnian_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.cambodian_name
                ), getString(
                    R.string.cambodian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.chichewa_name
                ), getString(
                    R.string.chichewa_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.chinese_traditional_name
                ), getString(
                    R.string.chinese_traditional_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.Corsican_name
                ), getString(
                    R.string.Corsican_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.Croatian_name
                ), getString(
                    R.string.Croatian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.danish_name
                ), getString(
                    R.string.danish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.esperanto_name
                ), getString(
                    R.string.esperanto_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.estonian_name
                ), getString(
                    R.string.estonian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.filipino_name
                ), getString(
                    R.string.filipino_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.frisian_name
                ), getString(
                    R.string.frisian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.georgian_name
                ), getString(
                    R.string.georgian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.greek_name
                ), getString(
                    R.string.greek_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.gujarati_name
                ), getString(
                    R.string.gujarati_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.haitian_creole_name
                ), getString(
                    R.string.haitian_creole_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.hausa_name
                ), getString(
                    R.string.hausa_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.hawaiian_name
                ), getString(
                    R.string.hawaiian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.igbo_name
                ), getString(
                    R.string.igbo_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.irish_name
                ), getString(
                    R.string.irish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.javanese_name
                ), getString(
                    R.string.javanese_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.kannada_name
                ), getString(
                    R.string.kannada_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.kazakh_name
                ), getString(
                    R.string.kazakh_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.kurdish_name
                ), getString(
                    R.string.kurdish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.kyrgyz_name
                ), getString(
                    R.string.kyrgyz_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.laothian_name
                ), getString(
                    R.string.laothian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.latvian_name
                ), getString(
                    R.string.latvian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.lithuanian_name
                ), getString(
                    R.string.lithuanian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.macedonian_name
                ), getString(
                    R.string.macedonian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.malagasy_name
                ), getString(
                    R.string.malagasy_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.malayalam_name
                ), getString(
                    R.string.malayalam_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.maltese_name
                ), getString(
                    R.string.maltese_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.maori_name
                ), getString(
                    R.string.maori_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.marathi_name
                ), getString(
                    R.string.marathi_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.mongolian_name
                ), getString(
                    R.string.mongolian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.montenegrin_name
                ), getString(
                    R.string.montenegrin_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.nepali_name
                ), getString(
                    R.string.nepali_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.oromo_name
                ), getString(
                    R.string.oromo_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.pashto_name
                ), getString(
                    R.string.pashto_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.persian_name
                ), getString(
                    R.string.persian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.portuguese_brazil_name
                ), getString(
                    R.string.portuguese_brazil_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.punjabi_name
                ), getString(
                    R.string.punjabi_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.scots_gaelic_name
                ), getString(
                    R.string.scots_gaelic_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.serbo_croatian_name
                ), getString(
                    R.string.serbo_croatian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.sesotho_name
                ), getString(
                    R.string.sesotho_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.shona_name
                ), getString(
                    R.string.shona_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.sindhi_name
                ), getString(
                    R.string.sindhi_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.sinhalese_name
                ), getString(
                    R.string.sinhalese_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.slovenian_name
                ), getString(
                    R.string.slovenian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.somali_name
                ), getString(
                    R.string.somali_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.sundanese_name
                ), getString(
                    R.string.sundanese_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.swahili_name
                ), getString(
                    R.string.swahili_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.tajik_name
                ), getString(
                    R.string.tajik_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.telugu_name
                ), getString(
                    R.string.telugu_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.thai_name
                ), getString(
                    R.string.thai_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.ukrainian_name
                ), getString(
                    R.string.ukrainian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.uzbek_name
                ), getString(
                    R.string.uzbek_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.vietnamese_name
                ), getString(
                    R.string.vietnamese_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.xhosa_name
                ), getString(
                    R.string.xhosa_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.yiddish_name
                ), getString(
                    R.string.yiddish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.yoruba_name
                ), getString(
                    R.string.yoruba_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.welsh_name
                ), getString(
                    R.string.welsh_code
                )
            )
        )
        // Regional Arabic variants are separate entries with their own code resources, so they
        // appear as distinct spinner items.
        itemsList.add(
            CountryModel(
                getString(
                    R.string.arabic_kuwait_name
                ), getString(
                    R.string.arabic_kuwait_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.arabic_qatar_name
                ), getString(
                    R.string.arabic_qatar_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.arabic_uae_name
                ), getString(
                    R.string.arabic_uae_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.arabic_morocco_name
                ), getString(
                    R.string.arabic_morocco_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.arabic_algeria_name
                ), getString(
                    R.string.arabic_algeria_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.arabic_saudi_arabia_name
                ), getString(
                    R.string.arabic_saudi_arabia_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.arabic_egypt_name
                ), getString(
                    R.string.arabic_egypt_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.afrikaans_name
                ), getString(
                    R.string.afrikaans_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.basque_name
                ), getString(
                    R.string.basque_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.bulgarian_name
                ), getString(
                    R.string.bulgarian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.catalan_name
                ), getString(
                    R.string.catalan_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.czech_name
                ), getString(
                    R.string.czech_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.dutch_name
                ), getString(
                    R.string.dutch_code
                )
            )
        )
        // English regional variants each have their own entry and code resource.
        itemsList.add(
            CountryModel(
                getString(
                    R.string.english_australia_name
                ), getString(
                    R.string.english_australia_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.english_india_name
                ), getString(
                    R.string.english_india_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.english_new_zealand_name
                ), getString(
                    R.string.english_new_zealand_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.english_south_frica_name
                ), getString(
                    R.string.english_south_frica_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.english_uk_name
                ), getString(
                    R.string.english_uk_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.english_us_name
                ), getString(
                    R.string.english_us_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.finnish_name
                ), getString(
                    R.string.finnish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.french_name
                ), getString(
                    R.string.french_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.galician_name
                ), getString(
                    R.string.galician_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.german_name
                ), getString(
                    R.string.german_code
                )
            )
        )
        // This code comes from R.string.hindi rather than a key ending in _code; whatever that
        // resource holds is the code passed to Translator.
        itemsList.add(
            CountryModel(
                getString(
                    R.string.hindi_name
                ), getString(
                    R.string.hindi
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.hebrew_name
                ), getString(
                    R.string.hebrew_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.hungarian_name
                ), getString(
                    R.string.hungarian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.icelandic_name
                ), getString(
                    R.string.icelandic_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.italian_name
                ), getString(
                    R.string.italian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.indonesian_name
                ), getString(
                    R.string.indonesian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.japanese_name
                ), getString(
                    R.string.japanese_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.korean_name
                ), getString(
                    R.string.korean_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.latin_name
                ), getString(
                    R.string.latin_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.mandarin_chinese_name
                ), getString(
                    R.string.mandarin_chinese_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.malaysian_name
                ), getString(
                    R.string.malaysian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.norwegian_name
                ), getString(
                    R.string.norwegian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.polish_name
                ), getString(
                    R.string.polish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.portuguese_name
                ), getString(
                    R.string.portuguese_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.romanian_name
                ), getString(
                    R.string.romanian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.russian_name
                ), getString(
                    R.string.russian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.serbian_name
                ), getString(
                    R.string.serbian_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.slovak_name
                ), getString(
                    R.string.slovak_code
                )
            )
        )
        // Spanish regional variants each have their own entry and code resource.
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_spain_name
                ), getString(
                    R.string.spanish_spain_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_us_name
                ), getString(
                    R.string.spanish_us_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_argentina_name
                ), getString(
                    R.string.spanish_argentina_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_bolivia_name
                ), getString(
                    R.string.spanish_bolivia_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_domi_repub_name
                ), getString(
                    R.string.spanish_domi_repub_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_ecuador_name
                ), getString(
                    R.string.spanish_ecuador_code
                )
            )
        )

        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_el_salvador_name
                ), getString(
                    R.string.spanish_el_salvador_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_guatemala_name
                ), getString(
                    R.string.spanish_guatemala_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_honduras_name
                ), getString(
                    R.string.spanish_honduras_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_mexico_name
                ), getString(
                    R.string.spanish_mexico_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_nicaragua_name
                ), getString(
                    R.string.spanish_nicaragua_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_panama_name
                ), getString(
                    R.string.spanish_panama_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_paraguay_name
                ), getString(
                    R.string.spanish_paraguay_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_peru_name
                ), getString(
                    R.string.spanish_peru_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_puerto_rico_name
                ), getString(
                    R.string.spanish_puerto_rico_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_uruguay_name
                ), getString(
                    R.string.spanish_uruguay_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.spanish_venezuela_name
                ), getString(
                    R.string.spanish_venezuela_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.swedish_name
                ), getString(
                    R.string.swedish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.simplified_hong_kong_name
                ), getString(
                    R.string.simplified_hong_kong_code
                )
            )
        )
        // Like the Hindi entry, the code is read from a key without the _code suffix, here
        // R.string.tamil.
        itemsList.add(
            CountryModel(
                getString(
                    R.string.tamil_name
                ), getString(
                    R.string.tamil
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.traditional_taiwan_name
                ), getString(
                    R.string.traditional_taiwan_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.turkish_name
                ), getString(
                    R.string.turkish_code
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.zulu_name
                ), getString(
                    R.string.zulu_code
                )
            )
        )
        // From here to the sort, the code resources use keys without the _code suffix; their
        // values are still used as language codes.
        itemsList.add(
            CountryModel(
                getString(
                    R.string.urdu_name
                ), getString(
                    R.string.urdu
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.cebuana_name
                ), getString(
                    R.string.cebuano
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.chinese_simplified_name
                ), getString(
                    R.string.chinese_simplified
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.hmong_name
                ), getString(
                    R.string.hmong
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.khmer_name
                ), getString(
                    R.string.khmer
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.luxumborgish_name
                ), getString(
                    R.string.luxumborgish
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.malay_name
                ), getString(
                    R.string.malay
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.myanmar_name
                ), getString(
                    R.string.myanmar
                )
            )
        )
        itemsList.add(
            CountryModel(
                getString(
                    R.string.samoan_name
                ), getString(
                    R.string.samoan
                )
            )
        )
        // Collections.sort is stable, so two entries whose names compare equal when case is
        // ignored keep the order in which they were added.
        Collections.sort(itemsList) { ob1, ob2 -> compareCountryNames(ob1, ob2) }
        // The source spinner is recognised by its view id; any other spinner gets no automatic
        // entry.
        if (spinner!!.id == R.id.translationLanguageFrom) {

            // Inserted after sorting, so it stays at index 0 instead of being sorted among the
            // languages, and it is the source spinner's initial selection.
            itemsList.add(
                0, CountryModel(
                    getString(
                        R.string.auto_name
                    ), getString(
                        R.string.auto_code
                    )
                )
            )
        }
        // toList() gives the adapter a separate read-only list, so later changes to itemsList
        // would not reach it.
        val adapter = ArrayAdapter(this, R.layout.spinner_item, itemsList.toList())
        // Drop-down rows use a layout resource referenced through the com.applovin.sdk R class,
        // while the closed spinner uses R.layout.spinner_item.
        adapter.setDropDownViewResource(com.applovin.sdk.R.layout.support_simple_spinner_dropdown_item)
        // Setting the adapter makes the first entry the current selection, which is then reported
        // to the listener attached in initViews.
        spinner.adapter = adapter
    }


}
