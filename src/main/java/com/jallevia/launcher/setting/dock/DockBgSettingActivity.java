package com.jallevia.launcher.setting.dock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.WallpaperChooserActivity;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * The dock background page: a preview of the dock with the current background, a button that
 * opens the chooser and one that takes the background away.
 */
public class DockBgSettingActivity extends Activity {

    private View mPreview;
    private TextView mCurrentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dock_bg_setting);
        mPreview = findViewById(R.id.dock_bg_preview);
        mCurrentName = (TextView) findViewById(R.id.dock_bg_current);
        findViewById(R.id.dock_bg_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited; onResume refreshes the preview on return.
                startActivity(new Intent(DockBgSettingActivity.this, WallpaperChooserActivity.class));
            }
        });
        findViewById(R.id.dock_bg_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the cleared state that showCurrent displays.
                SettingData.setDockBg(DockBgSettingActivity.this, 0);
                SettingData.notifyLauncherRestart(DockBgSettingActivity.this);
                // No resume happens here, so the preview is refreshed by hand.
                showCurrent();
            }
        });
    }

    /** The chooser may have changed the background while this page was behind it. */
    @Override
    protected void onResume() {
        super.onResume();
        showCurrent();
    }

    private void showCurrent() {
        int index = SettingData.getDockBg(this);
        // Clearing stores index 0, so index 0 of DOCK_BGS and of dock_bg_names is what a cleared
        // dock shows. Both arrays must be in the same order and cover every stored index.
        mPreview.setBackgroundResource(WallpaperChooserActivity.DOCK_BGS[index]);
        mCurrentName.setText(getResources().getStringArray(R.array.dock_bg_names)[index]);
    }
}
