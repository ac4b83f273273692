package com.example.ftc.translator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.etb.voicetranslator.translateapp.speechtotext.translator.R;

public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    private void openDashHome() {
        Intent intent = new Intent(SplashActivity.this, DashHome.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The handler uses the main looper; after 4000 ms it opens DashHome, and finish keeps Back
        // from returning here. Leaving or turning the screen first drops the wait in onDestroy.
        handler.postDelayed(this::openDashHome, 4000L);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
