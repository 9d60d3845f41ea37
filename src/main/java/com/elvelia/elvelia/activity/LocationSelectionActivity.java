/*
 * Lets the user pick a country from a searchable grid built from a bundled JSON asset. onCreate
 * binds the search box and the list, then reads the asset into a string. parseJSON turns that
 * string into country models, gives each one an icon by its position, and hands the list to an
 * adapter in a three-column grid. The search watcher is added only after parsing, because it
 * filters through that adapter.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.AdapterLocationSelection;
import com.elvelia.elvelia.models.CountryCodesModels;
import com.elvelia.elvelia.utils.AppConstants;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private AdapterLocationSelection adapterLocationSelection;
    private RecyclerView rv_countries;
    private EditText et_search;

    /**
     * codesModelsList is the adapter's backing list, filled once in parseJSON in the same order as
     * the asset.
     */
    private List<CountryCodesModels> codesModelsList = new ArrayList<>();
    private CountryCodesModels countryCodesModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);

        CommonUtils.setStatusBarGradiant(this);
        findIds();
        // The file name is looked up in the app's assets folder.
        getCountriesJSON("countryCodes.json");
    }

    private void findIds() {
        et_search = findViewById(R.id.et_search);
        rv_countries = findViewById(R.id.rv_countries);
        rv_countries.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void getCountriesJSON(String assetFileName) {
        String jsonString;
        try {
            InputStream is = getAssets().open(assetFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 before Gson parses them.
            jsonString = new String(buffer, "UTF-8");
            Log.e("jsonString", " = " + jsonString);
            countryCodesModels = new CountryCodesModels();
            // parseJSON must run before the watcher below is added, because the watcher calls
            // adapterLocationSelection, which parseJSON creates.
            parseJSON(jsonString);

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // Both branches pass the text to the adapter's filter; an empty search also
                    // tells the adapter its data changed.
                    if (!string.isEmpty()) {
                        adapterLocationSelection.getFilter().filter(s);
                    } else {
                        // Clearing the search filters with the empty text, which shows the full list again.
                        adapterLocationSelection.getFilter().filter(s);
                        adapterLocationSelection.notifyDataSetChanged();
                    }
                }
            });

        } catch (IOException e) {
            // If the asset cannot be opened or read, the stack trace is printed, no adapter is set
            // and no search watcher is added.
            e.printStackTrace();
        }
    }

    private void parseJSON(String jsonString) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<CountryCodesModels> type, so
        // Gson builds model objects rather than maps.
        Type listType = new TypeToken<List<CountryCodesModels>>() {
        }.getType();
        List<CountryCodesModels> yourList = gson.fromJson(jsonString, listType);

        for (int i = 0; i < yourList.size(); i++) {
            CountryCodesModels countryCodesModels = yourList.get(i);
            // Icons are matched by index, so AppConstants.countries_icon needs an entry for each
            // country, in the same order as the JSON; for example, the third JSON object gets
            // countries_icon[2].
            countryCodesModels.setIcon(AppConstants.countries_icon[i]);
            codesModelsList.add(countryCodesModels);
        }

        // The grid shows three countries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv_countries.setLayoutManager(gridLayoutManager);
        adapterLocationSelection = new AdapterLocationSelection(this, codesModelsList);
        rv_countries.setAdapter(adapterLocationSelection);
    }

    /**
     * The View parameter matches the click-handler signature; the method runs the standard back
     * navigation.
     */
    public void backPress(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_arrow:
                break;
        }
    }
}
