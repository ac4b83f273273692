/*
 * Menu screen with two buttons: onCreate inflates activity_dash_board and then binds them, one
 * launching SpeechToText and the other launching DashHome. Neither launch finishes this screen, so
 * Back from either one returns here.
 */
package com.example.ftc.translator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.etb.voicetranslator.translateapp.speechtotext.translator.R;

public class DashBoard extends AppCompatActivity {

    private Button speechToTextButton;
    private Button speechToTranslateButton;

    /**
     * Must run after setContentView, because findViewById finds nothing before the layout is set
     * and the setOnClickListener calls would then throw.
     */
    private void bindButtons() {
        speechToTextButton = findViewById(R.id.speechToText);
        speechToTextButton.setOnClickListener(this::openSpeechToText);

        speechToTranslateButton = findViewById(R.id.speechToTranslate);
        speechToTranslateButton.setOnClickListener(this::openDashHome);
    }

    private void openSpeechToText(View view){
        Intent intent = new Intent(this, SpeechToText.class);
        startActivity(intent);
    }

    private void openDashHome(View view){
        Intent intent = new Intent(this, DashHome.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        bindButtons();
    }
}
