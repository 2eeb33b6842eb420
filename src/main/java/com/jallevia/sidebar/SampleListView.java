package com.jallevia.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list in the floating sidebar window: the device's apps by name; a tap opens the app.
 */
public class SampleListView extends ListView {

    public SampleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only apps with a launcher entry are listed.
        final List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        // The apps list itself is sorted so that a list position indexes it directly.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(pm));
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // labels was built in the same order as apps. The list is fixed when the view is
                // made, so apps installed later do not appear.
                ResolveInfo app = apps.get(position);
                // NEW_TASK lets the start work from a context that is not an activity.
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app.activityInfo.packageName, app.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }
}
