package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * The drawer's folders, reached from the drawer settings: each with its name and number of apps.
 * A tap renames a folder; the remove button takes it away, its apps staying in the drawer. Every
 * change is stored as the drawer-folders JSON and marks the drawer folders changed.
 */
public class DrawerFolderEditActivity extends Activity {

    /** A folder of the drawer, as stored (Gson) in the drawer-folders list. */
    public static class DrawerFolder {
        public String title;
        public ArrayList<App> apps = new ArrayList<>();
    }

    private ArrayList<DrawerFolder> mFolders;
    private ArrayAdapter<DrawerFolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_folder_edit_activity);
        // Gson gives null for empty or missing JSON, so start with an empty list.
        mFolders = new Gson().fromJson(SettingData.getDrawerFoldersJson(this),
                new TypeToken<ArrayList<DrawerFolder>>() {
                }.getType());
        if (mFolders == null) {
            mFolders = new ArrayList<>();
        }
        // The adapter wraps mFolders itself. Removing from the list and then calling
        // notifyDataSetChanged refreshes the rows.
        mAdapter = new ArrayAdapter<DrawerFolder>(this, R.layout.drawer_folder_edit_item, mFolders) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.drawer_folder_edit_item, parent, false);
                DrawerFolder folder = getItem(position);
                ((TextView) row.findViewById(R.id.drawer_folder_edit_title)).setText(folder.title);
                ((TextView) row.findViewById(R.id.drawer_folder_edit_count))
                        .setText(getResources().getQuantityString(R.plurals.drawer_folder_edit_apps,
                                folder.apps.size(), folder.apps.size()));
                // Rows are recycled, so the listener is set on every bind. Each save rebinds the
                // rows, which keeps each row's position current.
                row.findViewById(R.id.drawer_folder_edit_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFolders.remove(position);
                        saveFolders();
                    }
                });
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.drawer_folder_edit_list);
        list.setEmptyView(findViewById(R.id.drawer_folder_edit_empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder object itself is renamed in place, then saved.
                showRenameDialog(mFolders.get(position));
            }
        });
    }

    /** Asks for the folder's new name; an empty name leaves it as it was. */
    private void showRenameDialog(final DrawerFolder folder) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.drawer_folder_edit_rename);
        final EditText name = new EditText(this);
        name.setSingleLine();
        name.setText(folder.title);
        dialog.setContentView(name);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed; a blank or whitespace-only name changes nothing, but the
                // dialog still closes.
                String title = name.getText().toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    folder.title = title;
                    saveFolders();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void saveFolders() {
        // The whole list is rewritten on each change, and marked changed before the rows refresh.
        SettingData.setDrawerFoldersJson(this, new Gson().toJson(mFolders));
        SettingData.setDrawerFolderChange(this);
        mAdapter.notifyDataSetChanged();
    }
}
