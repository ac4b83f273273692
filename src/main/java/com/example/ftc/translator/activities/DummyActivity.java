/*
 * Final screen that only inflates the activity_dummy layout and adds no behaviour; it cannot be
 * subclassed.
 */
package com.example.ftc.translator.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.etb.voicetranslator.translateapp.speechtotext.translator.R;

public final class DummyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);
    }
}
