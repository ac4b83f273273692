package com.example.ftc.translator.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.etb.voicetranslator.translateapp.speechtotext.translator.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AboutActivity extends AppCompatActivity {

    private void showCopyright() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        Calendar calendar = Calendar.getInstance();
        // Moving the calendar one year ahead gives the end of the range, so a current year Y is
        // shown as Y–Y+1.
        calendar.add(Calendar.YEAR, 1);
        TextView textView = findViewById(R.id.copyRightText);
        textView.setText("Copyright\u00A9 " + format.format(new Date()) + "\u2013" + format.format(calendar.getTime()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_activiy);
        showCopyright();
    }
}
