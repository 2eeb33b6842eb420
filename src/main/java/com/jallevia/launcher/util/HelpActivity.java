package com.jallevia.launcher.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * Shows one of the help texts in a web view. Extra "switch_webview_select" picks it: 201 the
 * user guide, 205 the terms of service, 206 the privacy policy. Extra "show_or_hide_title" 101
 * shows the title bar above it; any other value hides it.
 */
public class HelpActivity extends Activity {

    /**
     * The values the callers put in the two extras.
     */
    public static final int SHOW_TITLE = 101;
    public static final int SELECT_HELP = 201;
    public static final int SELECT_TERMS_OF_SERVICE = 205;
    public static final int SELECT_PRIVACY_POLICY = 206;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        int titleRes;
        int textRes;
        // A missing extra reads as 201, and any unknown value also falls to the user guide.
        switch (getIntent().getIntExtra("switch_webview_select", SELECT_HELP)) {
            case SELECT_TERMS_OF_SERVICE:
                titleRes = R.string.help_terms_of_service_title;
                textRes = R.string.help_terms_of_service_text;
                break;
            case SELECT_PRIVACY_POLICY:
                titleRes = R.string.help_privacy_policy_title;
                textRes = R.string.help_privacy_policy_text;
                break;
            default:
                titleRes = R.string.help_title;
                textRes = R.string.help_text;
                break;
        }
        TextView title = (TextView) findViewById(R.id.help_title);
        title.setText(titleRes);
        // A missing extra reads as 0, so the title shows only when 101 is passed.
        title.setVisibility(getIntent().getIntExtra("show_or_hide_title", 0) == SHOW_TITLE ? View.VISIBLE : View.GONE);
        // The text is escaped so any markup in the string shows as written. Newlines become <br>
        // because HTML would otherwise fold them into spaces.
        String html = "<html><body><p>" + TextUtils.htmlEncode(getString(textRes)).replace("\n", "<br>")
                + "</p></body></html>";
        ((WebView) findViewById(R.id.help_webview)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
