/*
 * Runs a dictation screen: the user picks a recognition language from a sorted spinner, taps the
 * speak button, and each final speech result is appended to an editable text box that can then be
 * copied, cleared or shared. A tap on speak passes a network check and then a record-audio
 * permission check. When permission is missing, the request goes out and
 * onRequestPermissionsResult starts listening once the user grants it. The recognizer and its
 * intent are built lazily and read the selected language code, which the spinner listener also
 * writes into the intent on each change. The inner RecognitionHandler drives the speak button's
 * enabled state and the hint text, and restarts listening after each result while the Auto
 * checkbox is ticked. A banner ad is created in onCreate and destroyed, along with the recognizer,
 * in onDestroy.
 */
package com.example.ftc.translator.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import model.Language;
import app.helpers.AdHelper;

import com.applovin.mediation.ads.MaxAdView;
import com.etb.voicetranslator.translateapp.speechtotext.translator.R;
import com.google.android.material.snackbar.Snackbar;
import com.hanks.htextview.rainbow.RainbowTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the copy, clear, share and speak buttons. bindViews must run
 * after setContentView, and populateLanguages after bindViews, because both work on views found
 * through findViewById and would get null otherwise.
 */
public class SpeechToText extends AppCompatActivity implements View.OnClickListener {

    // Ui Items
    private Spinner languageSpinner;
    public ImageView copyButton;
    public ImageView deleteButton;
    public ImageView shareButton;
    /**
     * Disabled while a recognition session is starting or running, and enabled again by
     * onEndOfSpeech or onError. A disabled view takes no clicks, so a second tap cannot start
     * another session before the recognizer reports back.
     */
    public ImageView speakButton;
    /**
     * Holds the accumulated dictation. onResults appends to it, the copy, clear and share buttons
     * read it, and a language change clears it.
     */
    private EditText contentText;

    private Toolbar toolbar;
    public ImageButton menuButton;

    /**
     * Tells the user the recognizer's state: Please Speak once a session is ready, and Press Icon
     * To Start after an error.
     */
    private RainbowTextView speakHint;
    /**
     * Read in onResults to decide whether to start the next session. The copy, clear, share and
     * no-network paths set it to false.
     */
    private CheckBox autoSttCheckBox;

    // Speech
    private SpeechRecognizer speechRecognizer;
    /**
     * Carries the language extra. The spinner listener overwrites that extra in place, so the next
     * startListening uses the new language without rebuilding the recognizer.
     */
    private Intent recognizerIntent;
    /**
     * Default code, used only if initSpeechRecognizer runs before the spinner listener has stored
     * a code. Every selection overwrites it.
     */
    private String selectedLanguageCode = "af";
    private String selectedLanguageName;
    /**
     * Last combined text built in onResults: the previous box content, one space, then the top
     * hypothesis.
     */
    private String recognizedText;
    /**
     * Set to true in onReadyForSpeech and to false only in onError. onEndOfSpeech reads it to
     * choose the hint text.
     */
    private boolean listening;

    /**
     * Loaded in bindViews and played on each speak tap that finds a network.
     */
    private Animation pulseAnimation;

    private MaxAdView bannerAd;
    private AdHelper adHelper;

    /**
     * Returns true only when record-audio is already granted. Otherwise it asks for the permission
     * with request code 40 and returns false, so the caller must not start listening. The answer
     * arrives later in onRequestPermissionsResult, which must match on the same code 40. The list
     * holds at most one entry, so the prompt asks for record-audio alone.
     */
    private boolean checkRecordPermission() {
        final int PERMISSION_RECORD_AUDIO = ContextCompat.checkSelfPermission(SpeechToText.this, Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (PERMISSION_RECORD_AUDIO != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(SpeechToText.this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    40);
            return false;
        }
        return true;
    }

    /**
     * Builds the banner inside the layout's banner container. The view is kept in bannerAd so
     * onDestroy can destroy it.
     */
    private void initBannerAd() {
        LinearLayout bannerContainer = findViewById(R.id.fb_banner_container);
        bannerAd = AdManager.Companion.createBannerView(bannerContainer, this);
    }

    /**
     * Puts the text on the system clipboard as plain text with the label Copied Text, replacing
     * what was there, then confirms with a short toast. The onClick caller has already turned away
     * blank text, so this never copies an empty box.
     */
    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Copy text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a recognizer tied to this activity, plus an intent that asks for recognition in the
     * value selectedLanguageCode holds at the moment of the call and names this app as the caller.
     * The listener is attached here, so every session's callbacks reach a RecognitionHandler. Each
     * call replaces both fields with new objects.
     */
    private void initSpeechRecognizer() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, selectedLanguageCode);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        speechRecognizer.setRecognitionListener(new RecognitionHandler());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Only the four buttons wired in bindViews reach
        // here, and any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_copy:
                // Auto is unchecked before the text test, so even a tap on an empty box stops the
                // dictation loop.
                autoSttCheckBox.setChecked(false);
                // Because of trim, whitespace-only text counts as empty: a box holding three
                // spaces shows the No text found snackbar. Non-blank text is copied untrimmed,
                // with leading and trailing spaces intact.
                if (contentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(R.id.RelativeLayout1), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    copyToClipboard(getApplicationContext(), contentText.getText().toString());
                }
                break;
            case R.id.btn_delete:
                autoSttCheckBox.setChecked(false);
                if (contentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(R.id.RelativeLayout1), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    // Once this runs the box is empty, so the next onResults takes its
                    // first-result branch and adds no leading space.
                    contentText.getText().clear();
                }
                break;
            case R.id.btn_share:
                autoSttCheckBox.setChecked(false);
                if (contentText.getText().toString().trim().equals("")) {
                    Snackbar.make(findViewById(R.id.RelativeLayout1), "No text found", Snackbar.LENGTH_LONG).show();
                } else {
                    // The chooser lets the user pick the receiving app. Any exception while
                    // starting it is caught and only logged, and the text box is left as it was.
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, contentText.getText().toString());
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share text to.."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.speakButton:
                // Without a network nothing else in this branch runs. Auto is unchecked and a
                // toast is shown instead, and no recognizer is created.
                if (isNetworkAvailable()) {
                    try {
                        // The pulse plays before the permission check, so it also shows when the
                        // tap only leads to a permission prompt. A failure to animate is logged
                        // and does not block listening.
                        speakButton.startAnimation(pulseAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // On false the permission prompt is already up, and listening will start
                        // from onRequestPermissionsResult instead. On true the button is disabled
                        // first, so it cannot be tapped again before the session reports back.
                        if (checkRecordPermission()) {
                            speakButton.setEnabled(false);
                            // The recognizer is built on the first tap that has permission and
                            // then reused. Its intent carries whatever language the spinner last
                            // wrote into it.
                            if (speechRecognizer == null) {
                                initSpeechRecognizer();
                            }
                            speechRecognizer.startListening(recognizerIntent);
                        }
                    } catch (Exception e) {
                        // An exception from the permission check, from creating the recognizer or
                        // from startListening is logged and swallowed, and the activity keeps
                        // running.
                        e.printStackTrace();
                    }
                } else {
                    autoSttCheckBox.setChecked(false);
                    Toast.makeText(this, "Please check internet", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById on views that are not yet
        // inflated returns null.
        setContentView(R.layout.activity_main_speech);
        bindViews();
        // The adapter is filled before the listener is attached. A Spinner also reports its first
        // item as a selection once it is laid out, so that item's code replaces the default in
        // selectedLanguageCode.
        populateLanguages(languageSpinner);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A language change clears the dictated text only when it has non-whitespace
                // content. A box holding only spaces passes the isEmpty test but fails the trim
                // test, so it keeps its spaces.
                if (!contentText.getText().toString().isEmpty()) {
                    if (!contentText.getText().toString().trim().equals("")) {
                        contentText.getText().clear();
                    }
                }

                // Items are Language objects because populateLanguages built the adapter from a
                // list of them. The cast holds for every position.
                Language language = (Language) parent.getItemAtPosition(position);

                selectedLanguageCode = language.getCode();
                selectedLanguageName = language.getName();

                // Before the first recognizer is built the intent is still null. The choice is not
                // lost, because initSpeechRecognizer reads selectedLanguageCode when it builds the
                // intent.
                if (recognizerIntent != null) {
                    recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, selectedLanguageCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No action needed
            }
        });
        // The helper is created before the banner, and onDestroy calls release on it.
        adHelper = new AdHelper();
        initBannerAd();
    }

    @Override
    protected void onDestroy() {
        // The recognizer is destroyed first and any failure is only logged, so the banner and
        // helper cleanup below still runs.
        try {
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bannerAd is null if onCreate ended before initBannerAd.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        adHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only forwards to the superclass. The recognizer is released in onDestroy.
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Handles the answer to checkRecordPermission's request. Any other request code goes only
        // to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 40) {

            // allGranted starts false and becomes true only if the loop meets no denial. [GRANTED]
            // gives true; [GRANTED, DENIED] sets it back to false at the second entry and breaks;
            // an empty array never enters the loop, so it stays false.
            boolean allGranted = false;
            if (grantResults.length > 0) { // When request is cancelled, the results array are empty
                for (final int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                    allGranted = true;
                }
            }
            if (allGranted) {
                // we're able to initialise Speech due to the necessary permissions being provided
                initSpeechRecognizer();
                // A new recognizer is built and listening starts at once, so the grant finishes
                // the tap that raised the prompt. The button is disabled first, as in onClick.
                speakButton.setEnabled(false);
                speechRecognizer.startListening(recognizerIntent);
            } else {
                // we're unable to initialise Speech due to the necessary permissions not being provided
                Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up every view in the current layout, wires the four action buttons to onClick, and
     * loads the font and the pulse animation. The font comes from the asset tradi.ttf.
     * createFromAsset throws if that asset cannot be read, which would end onCreate at this point.
     */
    public void bindViews() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "tradi.ttf");
        languageSpinner = findViewById(R.id.SpinnerLan);
        speakHint = findViewById(R.id.speak);
        autoSttCheckBox = findViewById(R.id.CheckAutoStt);
        contentText = findViewById(R.id.ContentText);
        toolbar = findViewById(R.id.toolbar);
        menuButton = findViewById(R.id.menu_button);
        copyButton = findViewById(R.id.btn_copy);
        speakButton = findViewById(R.id.speakButton);
        deleteButton = findViewById(R.id.btn_delete);
        shareButton = findViewById(R.id.btn_share);

        copyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        contentText.setTypeface(typeface);
        contentText.setLongClickable(false);

        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_and_out_fast);
    }

    /**
     * Returns true only when there is an active network that reports itself both connected and
     * available. With no active network, getActiveNetworkInfo returns null and the result is
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Builds one Language from each pair of name and code string resources, sorts the list and
     * binds it to the given spinner. The order of the add calls does not decide what the user
     * sees, because the list is sorted afterwards.
     */
    public void populateLanguages(Spinner language) {
        List<Language> languages = new ArrayList<>();

        languages.add(new Language(getString(R.string.albanian_name), getString(R.string.albanian_code)));
        languages.add(new Language(getString(R.string.amharic_name), getString(R.string.amharic_code)));
        languages.add(new Language(getString(R.string.armenian_name), getString(R.string.armenian_code)));
        languages.add(new Language(getString(R.string.azerbaijani_name), getString(R.string.azerbaijani_code)));
        languages.add(new Language(getString(R.string.belarusian_name), getString(R.string.belarusian_code)));
        languages.add(new Language(getString(R.string.bemba_name), getString(R.string.bemba_code)));
        languages.add(new Language(getString(R.string.bangla_name), getString(R.string.bangla_code)));
        languages.add(new Language(getString(R.string.bihari_name), getString(R.string.bihari_code)));
        languages.add(new Language(getString(R.string.bork_name), getString(R.string.bork_code)));
        languages.add(new Language(getString(R.string.bosnian_name), getString(R.string.bosnian_code)));
        languages.add(new Language(getString(R.string.breton_name), getString(R.string.breton_code)));
        languages.add(new Language(getString(R.string.cambodian_name), getString(R.string.cambodian_code)));
        languages.add(new Language(getString(R.string.cherokee_name), getString(R.string.cherokee_code)));
        languages.add(new Language(getString(R.string.chichewa_name), getString(R.string.chichewa_code)));
        languages.add(new Language(getString(R.string.chinese_traditional_name), getString(R.string.chinese_traditional_code)));
        languages.add(new Language(getString(R.string.Corsican_name), getString(R.string.Corsican_code)));
        languages.add(new Language(getString(R.string.Croatian_name), getString(R.string.Croatian_code)));
        languages.add(new Language(getString(R.string.danish_name), getString(R.string.danish_code)));
        languages.add(new Language(getString(R.string.elmer_fudd_name), getString(R.string.elmer_fudd_code)));
        languages.add(new Language(getString(R.string.esperanto_name), getString(R.string.esperanto_code)));
        languages.add(new Language(getString(R.string.estonian_name), getString(R.string.estonian_code)));
        languages.add(new Language(getString(R.string.ewe_name), getString(R.string.ewe_code)));
        languages.add(new Language(getString(R.string.faroese_name), getString(R.string.faroese_code)));
        languages.add(new Language(getString(R.string.filipino_name), getString(R.string.filipino_code)));
        languages.add(new Language(getString(R.string.frisian_name), getString(R.string.frisian_code)));
        languages.add(new Language(getString(R.string.ga_name), getString(R.string.ga_code)));
        languages.add(new Language(getString(R.string.georgian_name), getString(R.string.georgian_code)));
        languages.add(new Language(getString(R.string.greek_name), getString(R.string.greek_code)));
        languages.add(new Language(getString(R.string.guarani_name), getString(R.string.guarani_code)));
        languages.add(new Language(getString(R.string.gujarati_name), getString(R.string.gujarati_code)));
        languages.add(new Language(getString(R.string.haitian_creole_name), getString(R.string.haitian_creole_code)));
        languages.add(new Language(getString(R.string.hausa_name), getString(R.string.hausa_code)));
        languages.add(new Language(getString(R.string.hawaiian_name), getString(R.string.hawaiian_code)));
        languages.add(new Language(getString(R.string.igbo_name), getString(R.string.igbo_code)));
        languages.add(new Language(getString(R.string.interlingua_name), getString(R.string.interlingua_code)));
        languages.add(new Language(getString(R.string.irish_name), getString(R.string.irish_code)));
        languages.add(new Language(getString(R.string.javanese_name), getString(R.string.javanese_code)));
        languages.add(new Language(getString(R.string.kannada_name), getString(R.string.kannada_code)));
        languages.add(new Language(getString(R.string.kazakh_name), getString(R.string.kazakh_code)));
        languages.add(new Language(getString(R.string.kinyarwanda_name), getString(R.string.kinyarwanda_code)));
        languages.add(new Language(getString(R.string.kirundi_name), getString(R.string.kirundi_code)));
        languages.add(new Language(getString(R.string.klingon_name), getString(R.string.klingon_code)));
        languages.add(new Language(getString(R.string.kongo_name), getString(R.string.kongo_code)));
        languages.add(new Language(getString(R.string.krio_name), getString(R.string.krio_code)));
        languages.add(new Language(getString(R.string.kurdish_name), getString(R.string.kurdish_code)));
        languages.add(new Language(getString(R.string.kurdish_sorani_name), getString(R.string.kurdish_sorani_code)));
        languages.add(new Language(getString(R.string.kyrgyz_name), getString(R.string.kyrgyz_code)));
        languages.add(new Language(getString(R.string.laothian_name), getString(R.string.laothian_code)));
        languages.add(new Language(getString(R.string.latvian_name), getString(R.string.latvian_code)));
        languages.add(new Language(getString(R.string.lingala_name), getString(R.string.lingala_code)));
        languages.add(new Language(getString(R.string.lithuanian_name), getString(R.string.lithuanian_code)));
        languages.add(new Language(getString(R.string.lozi_name), getString(R.string.lozi_code)));
        languages.add(new Language(getString(R.string.luganda_name), getString(R.string.luganda_code)));
        languages.add(new Language(getString(R.string.luo_name), getString(R.string.luo_code)));
        languages.add(new Language(getString(R.string.macedonian_name), getString(R.string.macedonian_code)));
        languages.add(new Language(getString(R.string.malagasy_name), getString(R.string.malagasy_code)));
        languages.add(new Language(getString(R.string.malayalam_name), getString(R.string.malayalam_code)));
        languages.add(new Language(getString(R.string.maltese_name), getString(R.string.maltese_code)));
        languages.add(new Language(getString(R.string.maori_name), getString(R.string.maori_code)));
        languages.add(new Language(getString(R.string.marathi_name), getString(R.string.marathi_code)));
        languages.add(new Language(getString(R.string.mauritian_creole_name), getString(R.string.mauritian_creole_code)));
        languages.add(new Language(getString(R.string.moldavian_name), getString(R.string.moldavian_code)));
        languages.add(new Language(getString(R.string.mongolian_name), getString(R.string.mongolian_code)));
        languages.add(new Language(getString(R.string.montenegrin_name), getString(R.string.montenegrin_code)));
        languages.add(new Language(getString(R.string.nepali_name), getString(R.string.nepali_code)));
        languages.add(new Language(getString(R.string.nigerian_pidgin_name), getString(R.string.nigerian_pidgin_code)));
        languages.add(new Language(getString(R.string.northern_sotho_name), getString(R.string.northern_sotho_code)));
        languages.add(new Language(getString(R.string.norwegian_nynorsk_name), getString(R.string.norwegian_nynorsk_code)));
        languages.add(new Language(getString(R.string.occitan_name), getString(R.string.occitan_code)));
        languages.add(new Language(getString(R.string.oriya_name), getString(R.string.oriya_code)));
        languages.add(new Language(getString(R.string.oromo_name), getString(R.string.oromo_code)));
        languages.add(new Language(getString(R.string.pashto_name), getString(R.string.pashto_code)));
        languages.add(new Language(getString(R.string.persian_name), getString(R.string.persian_code)));
        languages.add(new Language(getString(R.string.portuguese_brazil_name), getString(R.string.portuguese_brazil_code)));
        languages.add(new Language(getString(R.string.punjabi_name), getString(R.string.punjabi_code)));
        languages.add(new Language(getString(R.string.quechua_name), getString(R.string.quechua_code)));
        languages.add(new Language(getString(R.string.romansh_name), getString(R.string.romansh_code)));
        languages.add(new Language(getString(R.string.runyakitara_name), getString(R.string.runyakitara_code)));
        languages.add(new Language(getString(R.string.scots_gaelic_name), getString(R.string.scots_gaelic_code)));
        languages.add(new Language(getString(R.string.serbo_croatian_name), getString(R.string.serbo_croatian_code)));
        languages.add(new Language(getString(R.string.sesotho_name), getString(R.string.sesotho_code)));
        languages.add(new Language(getString(R.string.setswana_name), getString(R.string.setswana_code)));
        languages.add(new Language(getString(R.string.seychellois_creole_name), getString(R.string.seychellois_creole_code)));
        languages.add(new Language(getString(R.string.shona_name), getString(R.string.shona_code)));
        languages.add(new Language(getString(R.string.sindhi_name), getString(R.string.sindhi_code)));
        languages.add(new Language(getString(R.string.sinhalese_name), getString(R.string.sinhalese_code)));
        languages.add(new Language(getString(R.string.slovenian_name), getString(R.string.slovenian_code)));
        languages.add(new Language(getString(R.string.somali_name), getString(R.string.somali_code)));
        languages.add(new Language(getString(R.string.sundanese_name), getString(R.string.sundanese_code)));
        languages.add(new Language(getString(R.string.swahili_name), getString(R.string.swahili_code)));
        languages.add(new Language(getString(R.string.tajik_name), getString(R.string.tajik_code)));
        languages.add(new Language(getString(R.string.tatar_name), getString(R.string.tatar_code)));
        languages.add(new Language(getString(R.string.telugu_name), getString(R.string.telugu_code)));
        languages.add(new Language(getString(R.string.thai_name), getString(R.string.thai_code)));
        languages.add(new Language(getString(R.string.tigrinya_name), getString(R.string.tigrinya_code)));
        languages.add(new Language(getString(R.string.tonga_name), getString(R.string.tonga_code)));
        languages.add(new Language(getString(R.string.tshiluba_name), getString(R.string.tshiluba_code)));
        languages.add(new Language(getString(R.string.tumbuka_name), getString(R.string.tumbuka_code)));
        languages.add(new Language(getString(R.string.turkmen_name), getString(R.string.turkmen_code)));
        languages.add(new Language(getString(R.string.twi_name), getString(R.string.twi_code)));
        languages.add(new Language(getString(R.string.uighur_name), getString(R.string.uighur_code)));
        languages.add(new Language(getString(R.string.ukrainian_name), getString(R.string.ukrainian_code)));
        languages.add(new Language(getString(R.string.uzbek_name), getString(R.string.uzbek_code)));
        languages.add(new Language(getString(R.string.vietnamese_name), getString(R.string.vietnamese_code)));
        languages.add(new Language(getString(R.string.wolof_name), getString(R.string.wolof_code)));
        languages.add(new Language(getString(R.string.xhosa_name), getString(R.string.xhosa_code)));
        languages.add(new Language(getString(R.string.yiddish_name), getString(R.string.yiddish_code)));
        languages.add(new Language(getString(R.string.yoruba_name), getString(R.string.yoruba_code)));
        languages.add(new Language(getString(R.string.welsh_name), getString(R.string.welsh_code)));
        languages.add(new Language(getString(R.string.arabic_kuwait_name), getString(R.string.arabic_kuwait_code)));
        languages.add(new Language(getString(R.string.arabic_qatar_name), getString(R.string.arabic_qatar_code)));
        languages.add(new Language(getString(R.string.arabic_uae_name), getString(R.string.arabic_uae_code)));
        languages.add(new Language(getString(R.string.arabic_morocco_name), getString(R.string.arabic_morocco_code)));
        languages.add(new Language(getString(R.string.arabic_algeria_name), getString(R.string.arabic_algeria_code)));
        languages.add(new Language(getString(R.string.arabic_saudi_arabia_name), getString(R.string.arabic_saudi_arabia_code)));
        languages.add(new Language(getString(R.string.arabic_egypt_name), getString(R.string.arabic_egypt_code)));
        languages.add(new Language(getString(R.string.afrikaans_name), getString(R.string.afrikaans_code)));
        languages.add(new Language(getString(R.string.basque_name), getString(R.string.basque_code)));
        languages.add(new Language(getString(R.string.bulgarian_name), getString(R.string.bulgarian_code)));
        languages.add(new Language(getString(R.string.catalan_name), getString(R.string.catalan_code)));
        languages.add(new Language(getString(R.string.czech_name), getString(R.string.czech_code)));
        languages.add(new Language(getString(R.string.dutch_name), getString(R.string.dutch_code)));
        languages.add(new Language(getString(R.string.english_australia_name), getString(R.string.english_australia_code)));
        languages.add(new Language(getString(R.string.english_india_name), getString(R.string.english_india_code)));
        languages.add(new Language(getString(R.string.english_new_zealand_name), getString(R.string.english_new_zealand_code)));
        languages.add(new Language(getString(R.string.english_south_frica_name), getString(R.string.english_south_frica_code)));
        languages.add(new Language(getString(R.string.english_uk_name), getString(R.string.english_uk_code)));
        languages.add(new Language(getString(R.string.english_us_name), getString(R.string.english_us_code)));
        languages.add(new Language(getString(R.string.finnish_name), getString(R.string.finnish_code)));
        languages.add(new Language(getString(R.string.french_name), getString(R.string.french_code)));
        languages.add(new Language(getString(R.string.galician_name), getString(R.string.galician_code)));
        languages.add(new Language(getString(R.string.german_name), getString(R.string.german_code)));
        languages.add(new Language(getString(R.string.hindi_name), getString(R.string.hindi)));
        languages.add(new Language(getString(R.string.hebrew_name), getString(R.string.hebrew_code)));
        languages.add(new Language(getString(R.string.hungarian_name), getString(R.string.hungarian_code)));
        languages.add(new Language(getString(R.string.icelandic_name), getString(R.string.icelandic_code)));
        languages.add(new Language(getString(R.string.italian_name), getString(R.string.italian_code)));
        languages.add(new Language(getString(R.string.indonesian_name), getString(R.string.indonesian_code)));
        languages.add(new Language(getString(R.string.japanese_name), getString(R.string.japanese_code)));
        languages.add(new Language(getString(R.string.korean_name), getString(R.string.korean_code)));
        languages.add(new Language(getString(R.string.latin_name), getString(R.string.latin_code)));
        languages.add(new Language(getString(R.string.mandarin_chinese_name), getString(R.string.mandarin_chinese_code)));
        languages.add(new Language(getString(R.string.malaysian_name), getString(R.string.malaysian_code)));
        languages.add(new Language(getString(R.string.norwegian_name), getString(R.string.norwegian_code)));
        languages.add(new Language(getString(R.string.polish_name), getString(R.string.polish_code)));
        languages.add(new Language(getString(R.string.portuguese_name), getString(R.string.portuguese_code)));
        languages.add(new Language(getString(R.string.romanian_name), getString(R.string.romanian_code)));
        languages.add(new Language(getString(R.string.russian_name), getString(R.string.russian_code)));
        languages.add(new Language(getString(R.string.serbian_name), getString(R.string.serbian_code)));
        languages.add(new Language(getString(R.string.slovak_name), getString(R.string.slovak_code)));
        languages.add(new Language(getString(R.string.spanish_spain_name), getString(R.string.spanish_spain_code)));
        languages.add(new Language(getString(R.string.spanish_us_name), getString(R.string.spanish_us_code)));
        languages.add(new Language(getString(R.string.spanish_argentina_name), getString(R.string.spanish_argentina_code)));
        languages.add(new Language(getString(R.string.spanish_bolivia_name), getString(R.string.spanish_bolivia_code)));
        languages.add(new Language(getString(R.string.spanish_domi_repub_name), getString(R.string.spanish_domi_repub_code)));
        languages.add(new Language(getString(R.string.spanish_ecuador_name), getString(R.string.spanish_ecuador_code)));
        languages.add(new Language(getString(R.string.spanish_el_salvador_name), getString(R.string.spanish_el_salvador_code)));
        languages.add(new Language(getString(R.string.spanish_guatemala_name), getString(R.string.spanish_guatemala_code)));
        languages.add(new Language(getString(R.string.spanish_honduras_name), getString(R.string.spanish_honduras_code)));
        languages.add(new Language(getString(R.string.spanish_mexico_name), getString(R.string.spanish_mexico_code)));
        languages.add(new Language(getString(R.string.spanish_nicaragua_name), getString(R.string.spanish_nicaragua_code)));
        languages.add(new Language(getString(R.string.spanish_panama_name), getString(R.string.spanish_panama_code)));
        languages.add(new Language(getString(R.string.spanish_paraguay_name), getString(R.string.spanish_paraguay_code)));
        languages.add(new Language(getString(R.string.spanish_peru_name), getString(R.string.spanish_peru_code)));
        languages.add(new Language(getString(R.string.spanish_puerto_rico_name), getString(R.string.spanish_puerto_rico_code)));
        languages.add(new Language(getString(R.string.spanish_uruguay_name), getString(R.string.spanish_uruguay_code)));
        languages.add(new Language(getString(R.string.spanish_venezuela_name), getString(R.string.spanish_venezuela_code)));
        languages.add(new Language(getString(R.string.swedish_name), getString(R.string.swedish_code)));
        languages.add(new Language(getString(R.string.simplified_hong_kong_name), getString(R.string.simplified_hong_kong_code)));
        languages.add(new Language(getString(R.string.tamil_name), getString(R.string.tamil)));
        languages.add(new Language(getString(R.string.traditional_taiwan_name), getString(R.string.traditional_taiwan_code)));
        languages.add(new Language(getString(R.string.turkish_name), getString(R.string.turkish_code)));
        languages.add(new Language(getString(R.string.yue_chinese_tradi_hk_name), getString(R.string.yue_chinese_tradi_hk_code)));
        languages.add(new Language(getString(R.string.zulu_name), getString(R.string.zulu_code)));
        languages.add(new Language(getString(R.string.urdu_name), getString(R.string.urdu)));

        // A new Language is passed as the Comparator, so Language implements Comparator of
        // Language, and its compare method fixes the order shown in the spinner.
        Collections.sort(languages, new Language());

        // ArrayAdapter shows each item through its toString() in the spinner_item layout.
        // getItemAtPosition in the selection listener returns these same Language objects.
        ArrayAdapter<Language> languageArrayAdapter = new ArrayAdapter<Language>(this, R.layout.spinner_item, languages);

        // The drop-down rows use a layout resource that is reached through the ad library's R
        // class.
        languageArrayAdapter.setDropDownViewResource(com.applovin.sdk.R.layout.support_simple_spinner_dropdown_item);
        language.setAdapter(languageArrayAdapter);
    }

    /**
     * Being an inner class, it reads and writes the activity's views and the listening,
     * recognizedText and speechRecognizer fields directly. Each recognizer built in
     * initSpeechRecognizer gets its own instance, and all of that recognizer's callbacks arrive
     * here.
     */
    protected class RecognitionHandler implements RecognitionListener {

        RecognitionHandler() {
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            // Marks the session as live: the button stays disabled, the hint asks the user to
            // speak, and listening becomes true.
            try {
                speakButton.setEnabled(false);
                speakHint.setVisibility(View.VISIBLE);
                speakHint.setText("Please Speak");
                listening = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            // No action needed
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // No action needed
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // No action needed
        }

        @Override
        public void onEndOfSpeech() {
            // Enables the button again once the user stops talking, before results arrive. Since
            // listening is true after any onReadyForSpeech and false only after onError, the hint
            // here reads Please Speak unless an error has come in since the last ready callback.
            try {
                speakButton.setEnabled(true);
                speakHint.setVisibility(View.VISIBLE);
                speakHint.setText(listening ? "Please Speak" : "Press Icon To Start");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int error) {
            // The error code is not inspected, so every kind of failure gets the same handling:
            // the button is enabled, the hint asks for a new tap, and listening is cleared. No new
            // session is started from here.
            try {
                speakButton.setEnabled(true);
                speakHint.setVisibility(View.VISIBLE);
                speakHint.setText("Press Icon To Start");
                listening = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResults(Bundle results) {
            try {
                // Joins the earlier text and the top hypothesis with one space. With hello in the
                // box and results [world, word], recognizedText becomes hello world; only index 0
                // of the list is used, so later hypotheses are dropped.
                String previousText = contentText.getText().toString();
                recognizedText = previousText + " "
                        + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);

                if (contentText.getText().toString().isEmpty()) {
                    // The box is empty, so the joining space is dropped: the first result
                    // stands alone, with no space before it.
                    contentText.setText(recognizedText.substring(1));
                } else {
                    // The combined text is set as plain text, so '<', '&' and line breaks already
                    // in the box stay as they are. Any styling on the earlier text is lost,
                    // because toString() drops spans.
                    // recognizedText already holds the previous text
                    contentText.setText(recognizedText);
                }
                // While Auto is checked, listening restarts after every final result, so dictation
                // runs as a loop. Unchecking Auto (copy, clear, share and no network do so) or
                // onError ends it.
                if (autoSttCheckBox.isChecked()) {
                    // The same intent is reused, so the next session listens in whatever language
                    // the spinner last wrote into it, and the button stays as the callbacks left
                    // it.
                    speechRecognizer.startListening(recognizerIntent);
                }
            } catch (Exception e) {
                // A missing result list makes getStringArrayList return null, and an empty list
                // fails at get(0). Either exception lands here and is only logged, so the box
                // keeps its old text and Auto does not start another session.
                e.printStackTrace();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // No action needed
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // No action needed
        }
    }
}
