package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Chooses the search style: enhanced, native or Google. Each style opens its own search page, so
 * the choice is stored as that page, and the screen finishes with RESULT_OK.
 */
public class SearchStyleActivity extends Activity {

    /** The page of each entry of R.array.search_style_entries, in the same order. */
    private static final String[] SEARCH_PAGES = {
            "enhanced_search_page", "native_search_page", "google_search_page",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_style_activity);
        ListView listView = (ListView) findViewById(R.id.search_style_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.search_style_entries)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes SEARCH_PAGES, so R.array.search_style_entries must not have
                // more entries than it.
                SettingData.setDesktopSearchPage(SearchStyleActivity.this, SEARCH_PAGES[position]);
                // RESULT_OK is set only on a pick; leaving with back gives RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
