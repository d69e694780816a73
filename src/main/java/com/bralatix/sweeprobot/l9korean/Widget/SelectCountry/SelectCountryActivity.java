/*
 * Lists a fixed set of regions with their calling codes and returns the tapped one's code to the
 * caller as the activity result.
 */
package com.bralatix.sweeprobot.l9korean.Widget.SelectCountry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country calling-code picker, started for result with request code 20. The chosen code goes back
 * without "+" in the extra "ccode".
 */
public class SelectCountryActivity extends BaseActivity {
    /**
     * Region and calling code; the region names are shown in the app's language.
     */
    private static final String[][] COUNTRIES = {
            {"KR", "82"}, {"CN", "86"}, {"US", "1"}, {"JP", "81"}, {"HK", "852"}, {"TW", "886"},
            {"SG", "65"}, {"VN", "84"}, {"TH", "66"}, {"IN", "91"}, {"AU", "61"}, {"CA", "1"},
            {"GB", "44"}, {"DE", "49"}, {"FR", "33"}, {"RU", "7"}
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title and the list layout go into the base screen's content area.
        setTitleText(R.string.select_country);
        addContentLayout(R.layout.activity_select_country);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // Names follow the configuration's locale; in English, region KR with code 82 appears as
        // "South Korea  +82".
        Locale locale = getResources().getConfiguration().locale;
        List<String> names = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            names.add(new Locale("", country[0]).getDisplayCountry(locale) + "  +" + country[1]);
        }
        // lv_country can only be found once initData has added the content layout.
        ListView lvCountry = (ListView) findViewById(R.id.lv_country);
        lvCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are built in COUNTRIES order, so position indexes the array directly;
                // tapping the US row returns "1", the same code as Canada.
                Intent data = new Intent();
                data.putExtra("ccode", COUNTRIES[position][1]);
                // RESULT_OK with the extra, then finish hands control back to the starting screen.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
