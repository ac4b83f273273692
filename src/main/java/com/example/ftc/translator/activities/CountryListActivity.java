/*
 * Lets the user pick a country and returns its code to the calling screen. onCreate loads parallel
 * name, code and flag resource arrays into CountryItem rows and hands them to CountryAdapter. A
 * tap puts the chosen row's code under countryCodeExtra in a RESULT_OK intent, then finishes. The
 * caller must start this screen for a result to receive the code; leaving with Back sets no
 * result, so the caller gets RESULT_CANCELED.
 */
package com.example.ftc.translator.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.etb.voicetranslator.translateapp.speechtotext.translator.R;

import java.util.ArrayList;
import java.util.List;

import adapters.CountryAdapter;

public class CountryListActivity extends ListActivity {

    private List<CountryItem> countries;
    private TypedArray countryFlags;
    public String[] countryNames;
    public String[] countryCodes;

    /**
     * Key under which the picked code is returned; callers read the result intent with this same
     * key.
     */
    public static String countryCodeExtra = "countrycode";

    private void loadCountries() {
        countries = new ArrayList<>();

        countryNames = getResources().getStringArray(R.array.country_names);
        countryCodes = getResources().getStringArray(R.array.country_codes);
        countryFlags = getResources().obtainTypedArray(R.array.country_flags);

        // The loop length comes from the codes array, so the names and flags arrays need at least
        // as many entries; a shorter names array throws ArrayIndexOutOfBoundsException. Index i
        // pairs the i-th name, code and flag.
        for (int i = 0; i < countryCodes.length; i++){
            countries.add(new CountryItem(countryNames[i], countryCodes[i], countryFlags.getDrawable(i)));
        }
        // Every flag drawable has been read, so the TypedArray is not needed, whether or not a
        // pick is made.
        countryFlags.recycle();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadCountries();

        setListAdapter(new CountryAdapter(this,countries));

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used straight as an index into countries, which relies on the
                // adapter showing rows in list order.
                CountryItem countryItem = countries.get(position);
                Intent intent = new Intent();
                intent.putExtra(countryCodeExtra, countryItem.getCode());
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }


    /**
     * Row with a country's display name, code and flag drawable, set once in the constructor and
     * only read afterwards; being an inner class, each instance holds a reference to the activity.
     */
    public class CountryItem{
        private String name;
        private String code;
        private Drawable flag;

        public CountryItem(String name, String code, Drawable flag) {
            super();
            this.name = name;
            this.code = code;
            this.flag = flag;
        }

        public String getCode() {
            return code;
        }

        public Drawable getFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }
    }
}
