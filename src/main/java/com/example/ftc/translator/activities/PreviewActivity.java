/*
 * Shows the translated text held in App.translatedText and lets the user copy it, share it through
 * a chooser, or go back. onCreate sets the layout, creates an AdHelper, places a banner ad in its
 * container, then binds the text view and three image buttons. The text is read only at creation,
 * so later changes to App.translatedText do not reach a screen that is already open. onDestroy
 * frees the ad objects before the activity is torn down.
 */
package com.example.ftc.translator.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.etb.voicetranslator.translateapp.speechtotext.translator.R;
import com.example.ftc.translator.App;

import app.ads.AdManager;
import app.helpers.AdHelper;

public class PreviewActivity extends AppCompatActivity {
    private ImageView copyButton;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView translatedTextView;
    private MaxAdView bannerAdView;

    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    private AdHelper adHelper;

    private String testTag = "PreviewActivity_test";

    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The label is only the clip's description; pasting yields the text alone.
        ClipData clipData=ClipData.newPlainText("label",text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(PreviewActivity.this,"Text copied to clipboard.",Toast.LENGTH_SHORT).show();
    }

    private void loadBannerAd() {
        LinearLayout adViewContainer = findViewById(R.id.fb_banner_container);
        // The returned view is kept so onDestroy can destroy it, after a null check.
        bannerAdView = AdManager.Companion.createBannerView(adViewContainer,this);
    }

    private void onCopyClicked(View view) {
        // Copies what the view shows, so the clipboard gets the same text the user sees.
        String text = translatedTextView.getText().toString();
        copyToClipboard(text);
    }

    private void onBackClicked(View view){
        // Runs the activity's default back handling, so this button acts like the system Back key.
        super.onBackPressed();
    }

    private void shareText(View view){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,translatedTextView.getText().toString());
        shareIntent.setType("text/plain");
        // A chooser shows the list of target apps on every share instead of using a saved default.
        Intent shareIntentTitle = Intent.createChooser(shareIntent,"Share text to..");
        startActivity(shareIntentTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        adHelper = new AdHelper();
        loadBannerAd();

        translatedTextView = findViewById(R.id.translated_text);
        // The static field starts empty, so opening this screen before any translation shows blank
        // text.
        translatedTextView.setText(App.translatedText);

        copyButton = findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(this::onCopyClicked);

        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(this::onBackClicked);

        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this::shareText);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Each ad object is destroyed only if it was set, so a screen that got no ad still closes
        // without a NullPointerException.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        // adHelper is created in onCreate, so it is set by the time it is released here.
        adHelper.release();
        super.onDestroy();
    }
}
