package com.jallevia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * The setup screen of one of the launcher's own widgets: the user picks the widget's style, which
 * is kept under the widget's id. Started to add a widget, it then returns RESULT_OK so that the
 * launcher adds the widget that waits for it.
 */
public abstract class KKWidgetStyleActivity extends Activity {
    /** The request code under which the launcher starts a setup screen to add a widget. */
    public static final int REQUEST_ADD_WIDGET = 71;
    static final String EXTRA_WIDGET_ID = "widget_id";
    static final String EXTRA_ADD = "add_widget";
    /**
     * Styles are stored under this prefix plus the widget id, e.g. "kk_widget_style_12" for widget
     * 12.
     */
    private static final String KEY_STYLE = "kk_widget_style_";

    /** The names of the styles, in style order. */
    protected abstract int getStyleNames();

    /** The screen's title. */
    protected abstract int getTitleRes();

    /**
     * Opens the setup screen for the widget: add says the widget is still to be added; from an
     * activity that waits for the result (fromLauncher), the result goes back to it.
     */
    protected static void startSetup(Context context, Class<? extends KKWidgetStyleActivity> screen, int widgetId, boolean add,
            boolean fromLauncher) {
        Intent intent = new Intent(context, screen).putExtra(EXTRA_WIDGET_ID, widgetId).putExtra(EXTRA_ADD, add);
        // A result comes back only when started from an activity; other contexts need a new task
        // and return nothing.
        if (fromLauncher && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_ADD_WIDGET);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The style chosen for the widget, 0 when none was. */
    public static int getStyle(Context context, int widgetId) {
        // 0 is also the first style, so an unset widget shows it.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_STYLE + widgetId, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_widget_style_activity);
        ((TextView) findViewById(R.id.kk_widget_style_title)).setText(getTitleRes());
        // Without the extra the id is 0, and the style is stored under that id.
        final int widgetId = getIntent().getIntExtra(EXTRA_WIDGET_ID, 0);
        ListView list = findViewById(R.id.kk_widget_style_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(getStyleNames())));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceManager.getDefaultSharedPreferences(KKWidgetStyleActivity.this).edit()
                        .putInt(KEY_STYLE + widgetId, position).apply();
                // Only an add returns RESULT_OK; leaving by back keeps the default
                // RESULT_CANCELED, so the launcher adds nothing.
                if (getIntent().getBooleanExtra(EXTRA_ADD, false)) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }
}
