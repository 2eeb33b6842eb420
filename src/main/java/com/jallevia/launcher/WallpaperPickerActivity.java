package com.jallevia.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.model.x.launcher.R;

import java.io.IOException;
import java.io.InputStream;

/** The built-in wallpaper picker: the user picks a picture, and it becomes the wallpaper. */
public class WallpaperPickerActivity extends Activity {
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation the chooser's result still arrives here, so
        // starting it again would open a second chooser.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(Intent.createChooser(pick, getString(R.string.select_wallpaper)), REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, an empty result or another request code sets nothing, but the activity still
        // finishes below.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                WallpaperManager.getInstance(this).setStream(in);
                setResult(RESULT_OK);
            } catch (IOException | SecurityException e) {
                Toast.makeText(this, R.string.wallpaper_set_failed, Toast.LENGTH_SHORT).show();
            }
        }
        // Finishes on every result; the caller sees RESULT_OK only after setStream succeeded, and
        // otherwise the default cancelled result.
        finish();
    }
}
