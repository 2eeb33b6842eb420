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
 * Chooses the style of the desktop search bar from R.array.persistent_app_search_bar, the list
 * whose index the settings show as the search style. A choice is stored and the launcher is
 * marked for a restart, as the settings do for this value.
 */
public class SearchBarEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_bar_edit_activity);
        ListView listView = (ListView) findViewById(R.id.search_bar_style_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.persistent_app_search_bar)));
        // The stored style is used as the row index, so the order of
        // R.array.persistent_app_search_bar gives each value its meaning.
        listView.setItemChecked(SettingData.getSearchStyle(this), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is stored as the style. SearchDropTargetBar.setSearchStyle
                // reads 0 as rounded and 2 as transparent.
                SettingData.setSearchStyle(SearchBarEditActivity.this, position);
                SettingData.notifyLauncherRestart(SearchBarEditActivity.this);
                finish();
            }
        });
    }
}
