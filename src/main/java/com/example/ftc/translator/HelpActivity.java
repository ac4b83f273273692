/*
 * Screen that only inflates the activity_help layout; it holds no state and binds no listeners, so
 * its content comes from that layout.
 */
package com.example.ftc.translator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.etb.voicetranslator.translateapp.speechtotext.translator.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
