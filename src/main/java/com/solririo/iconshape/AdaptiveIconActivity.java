package com.solririo.iconshape;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;
import com.solririo.iconshape.databinding.AdaptiveIconBinding;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The icon shape settings (layout activity_adaptiveicon), opened from the theme page of the
 * launcher's settings. The switch turns icon shapes on and off and the grid offers the shapes;
 * the choice is saved as theme_icon_shape in the default preferences, where
 * Utils.AppUtils.getIconShape reads it ("none" while the switch is off). The preview row shows a
 * few apps' icons in the chosen shape.
 */
public class AdaptiveIconActivity extends AppCompatActivity {
    static final String PREF_ICON_SHAPE = "theme_icon_shape";
    private static final int PREVIEW_ICON_COUNT = 4;

    private AdaptiveIconBinding binding;
    /**
     * Insertion order is grid order, so checkedShape returns the first checked button in grid
     * order.
     */
    private final Map<RadioButton, IconShape> shapeButtons = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_adaptiveicon);
        binding.back.setOnClickListener(v -> finish());

        // A button must be registered here to be checked, enabled, disabled or saved by this
        // screen.
        addShape(binding.shapeSquare, IconShape.SQUARE, R.drawable.ic_adaptive_shape_square);
        addShape(binding.shapeSquareSmallCorners, IconShape.SQUARE_SMALL_CORNERS,
                R.drawable.ic_adaptive_shape_square_small_corners);
        addShape(binding.shapeRoundedSquare, IconShape.ROUND_SQUARE, R.drawable.ic_adaptive_shape_round_square);
        addShape(binding.shapeSquircle, IconShape.SQUIRCLE, R.drawable.ic_adaptive_shape_square_round);
        addShape(binding.shapeCircle, IconShape.ROUND, R.drawable.ic_adaptive_shape_circle);
        addShape(binding.shapeTeardrop, IconShape.TEARDROP, R.drawable.ic_adaptive_shape_teardrop);
        addShape(binding.shapeHexagon, IconShape.HEXAGON, R.drawable.ic_adaptive_shape_hexagon);
        addShape(binding.shape4, IconShape.SHAPE4, R.drawable.ic_adaptive_shape_4);
        addShape(binding.shapeAmber, IconShape.AMBER, R.drawable.ic_adaptive_shape_amber);
        addShape(binding.shapeStamp, IconShape.STAMP, R.drawable.ic_adaptive_shape_stamp);
        addShape(binding.shapeOctagon, IconShape.OCTAGON, R.drawable.ic_adaptive_shape_octagon);
        addShape(binding.shapeLemon, IconShape.LEMON, R.drawable.ic_adaptive_shape_lemon);
        addShape(binding.shapeHive, IconShape.HIVE, R.drawable.ic_adaptive_shape_hive);
        addShape(binding.shapeRoundPentagon, IconShape.ROUND_PENTAGON, R.drawable.ic_adaptive_shape_round_pentagon);
        addShape(binding.shapeRoundRectangle, IconShape.ROUND_RECTANGLE, R.drawable.ic_adaptive_shape_round_rectangle);
        addShape(binding.shapeHeart, IconShape.HEART, R.drawable.ic_adaptive_shape_heart);
        addShape(binding.shapeStar, IconShape.STAR, R.drawable.ic_adaptive_shape_star);
        addShape(binding.shape1, IconShape.SHAPE1, R.drawable.ic_adaptive_shape_1);
        addShape(binding.shape2, IconShape.SHAPE2, R.drawable.ic_adaptive_shape_2);
        addShape(binding.shape3, IconShape.SHAPE3, R.drawable.ic_adaptive_shape_3);
        addShape(binding.shape5, IconShape.SHAPE5, R.drawable.ic_adaptive_shape_5);
        addShape(binding.shape6, IconShape.SHAPE6, R.drawable.ic_adaptive_shape_6);
        addShape(binding.shape7, IconShape.SHAPE7, R.drawable.ic_adaptive_shape_7);
        addShape(binding.shape8, IconShape.SHAPE8, R.drawable.ic_adaptive_shape_8);
        addShape(binding.shape9, IconShape.SHAPE9, R.drawable.ic_adaptive_shape_9);
        addShape(binding.shape10, IconShape.SHAPE10, R.drawable.ic_adaptive_shape_10);
        addShape(binding.shape11, IconShape.SHAPE11, R.drawable.ic_adaptive_shape_11);
        addShape(binding.shape12, IconShape.SHAPE12, R.drawable.ic_adaptive_shape_12);
        addShape(binding.shape13, IconShape.SHAPE13, R.drawable.ic_adaptive_shape_13);
        addShape(binding.shape14, IconShape.SHAPE14, R.drawable.ic_adaptive_shape_14);
        addShape(binding.shape15, IconShape.SHAPE15, R.drawable.ic_adaptive_shape_15);

        // When the saved shape has no button here (NONE among them), every button starts
        // unchecked.
        IconShape current = Utils.AppUtils.getIconShape(this);
        for (Map.Entry<RadioButton, IconShape> entry : shapeButtons.entrySet()) {
            entry.getKey().setChecked(entry.getValue() == current);
        }
        boolean enabled = current != IconShape.NONE;
        // The switch is set before its listener is attached, so the initial state neither saves
        // nor restarts the launcher.
        binding.iconThemeMasking.setChecked(enabled);
        setShapesEnabled(enabled);
        // A tap on the row toggles the switch, which then runs the listener below.
        binding.enableIconShape.setOnClickListener(v -> binding.iconThemeMasking.toggle());
        // Turning shapes on again brings back the shape still checked in the grid.
        binding.iconThemeMasking.setOnCheckedChangeListener((button, isChecked) -> {
            setShapesEnabled(isChecked);
            // If no grid button is checked, turning the switch on still saves NONE.
            saveShape(isChecked ? checkedShape() : IconShape.NONE);
        });
        showPreview(current);
    }

    private void addShape(RadioButton button, IconShape shape, int iconRes) {
        // mutate() keeps this tint off other users of the same drawable resource.
        Drawable icon = DrawableCompat.wrap(AppCompatResources.getDrawable(this, iconRes).mutate());
        ColorStateList tint = AppCompatResources.getColorStateList(this, R.color.icon_shape_button);
        DrawableCompat.setTintList(icon, tint);
        button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // The buttons are kept exclusive by hand: a click unchecks every other registered button.
        // It saves even when the shape was already checked.
        button.setOnClickListener(v -> {
            for (RadioButton other : shapeButtons.keySet()) {
                other.setChecked(other == button);
            }
            saveShape(shape);
        });
        // The click listener reads shapeButtons when clicked, so buttons added later are included
        // too.
        shapeButtons.put(button, shape);
    }

    /**
     * NONE when no button is checked.
     */
    private IconShape checkedShape() {
        for (Map.Entry<RadioButton, IconShape> entry : shapeButtons.entrySet()) {
            if (entry.getKey().isChecked()) {
                return entry.getValue();
            }
        }
        return IconShape.NONE;
    }

    private void setShapesEnabled(boolean enabled) {
        for (RadioButton button : shapeButtons.keySet()) {
            button.setEnabled(enabled);
        }
    }

    private void saveShape(IconShape shape) {
        // apply() writes in the background, and the restart notice follows at once.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(PREF_ICON_SHAPE, Utils.AppUtils.getIconShapeName(shape)).apply();
        // the launcher keeps the icons it has drawn: it restarts when it comes back, in the new shape
        SettingData.notifyLauncherRestart(this);
        showPreview(shape);
    }

    /** The icons of the first apps the launcher lists, in the shape (as they are for NONE). */
    private void showPreview(IconShape shape) {
        LinearLayout row = binding.previewIcons;
        // The row is cleared so that each call replaces the preview rather than adding to it.
        row.removeAllViews();
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        int size = getResources().getDimensionPixelSize(R.dimen.icon_shape_preview_size);
        // Building a renderer overwrites the static IconShapeRenderer2.iconSize with the preview
        // size.
        IconShapeRenderer2 renderer = new IconShapeRenderer2(this, getResources().getDisplayMetrics().densityDpi, size);
        // With fewer than PREVIEW_ICON_COUNT launchable apps, fewer icons are shown.
        for (int i = 0; i < apps.size() && i < PREVIEW_ICON_COUNT; i++) {
            ResolveInfo app = apps.get(i);
            Bitmap icon = Utilities.createIconBitmap(app.loadIcon(pm), this);
            Bitmap shaped = renderer.createShapedIcon(app.activityInfo.packageName, app.activityInfo.name,
                    icon, shape, new IconCallback(), 1f, 0);
            ImageView view = new ImageView(this);
            // For NONE the renderer returns null, so the plain icon is shown.
            view.setImageBitmap(shaped != null ? shaped : icon);
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
    }
}
