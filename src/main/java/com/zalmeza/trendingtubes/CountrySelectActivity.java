/*
 * Shows the stored country list with a search box, and saves the tapped country's region code. The
 * list comes from sharedPrefsHelper.getAllCountry() and is held in the static region_beans. Each
 * edit to the search text filters the list through the adapter's filter. A tap stores the code
 * under the "region" key, updates MainActivity's regionCode label and returns to MainActivity.
 * FragmentDailymotionVid reads that same key when it builds its request URLs.
 */
package com.zalmeza.trendingtubes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmeza.trendingtubes.adapters.CountryAdapter;
import com.zalmeza.trendingtubes.beans.Region_bean;

import java.util.ArrayList;

public class CountrySelectActivity extends BaseActivity {

    ListView lv_country;

    public static ArrayList<Region_bean> region_beans;

    Activity activity;
    EditText search_country;
    LinearLayout lay_edt;

    CountryAdapter countryAdapter;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // The colour resource is read as a string and then parsed, and the method's ResourceType
        // suppression covers this call.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getResources().getString(R.color.app_puple))));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        activity = this;

        lay_edt= findViewById(R.id.lay_edt);
        search_country = findViewById(R.id.edt_country);

        // The cursor stays hidden until the user taps the box or the layout around it.
        search_country.setCursorVisible(false);

        search_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_country.setCursorVisible(true);
            }
        });

        lay_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the wrapping layout focuses the box and forces the soft keyboard up, so
                // the whole row works as the search field.
                search_country.requestFocus();
                search_country.setCursorVisible(true);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }
        });

        // The empty list is replaced at once by the stored one, and the adapter below gets that
        // same reference.
        region_beans = new ArrayList<>();
        region_beans = sharedPrefsHelper.getAllCountry();

        lv_country = findViewById(R.id.lv_country);
        countryAdapter = new CountryAdapter(activity, region_beans);
        lv_country.setAdapter(countryAdapter);

        search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change passes the whole current text to the adapter's filter, which
                // decides which rows stay shown.
                countryAdapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The code is stored under "region", the key the label below and the fragment's
                // URLs read, with "PK" used when nothing is stored.
                sharedPrefsHelper.save("region", region_beans.get(i).getRegioncode());

                search_country.setText("" + region_beans.get(i).getRegion_name());
                // Reads back the value just saved, so the label shows the new code. This static
                // view is only set once MainActivity has been created.
                MainActivity.regionCode.setText(""+sharedPrefsHelper.get("region", "PK"));
                Toast.makeText(activity, "Region Selected " + region_beans.get(i).getRegion_name(), Toast.LENGTH_SHORT).show();
                search_country.setCursorVisible(false);

                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above MainActivity in the task,
                // this screen included.
                startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow acts like the back button, and every other item goes to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
