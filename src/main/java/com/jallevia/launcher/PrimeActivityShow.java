package com.jallevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.util.AppUtil;

/**
 * The premium page: what prime unlocks, each shown locked until the purchase is made, and a button
 * to the purchase screen. Whether prime is unlocked is only ever read from
 * {@link AppUtil#isFeatureUnlock}; it is read again on every resume, so a purchase made on the
 * purchase screen shows on return.
 */
public class PrimeActivityShow extends Activity {

    /** The purchase screen of the billing module. */
    static final String PURCHASE_ACTIVITY = "com.jallevia.ad.billing.UpgradePrimeDialogActivity";

    /**
     * Emptied and filled again on every resume, one row per entry of R.array.prime_features_list.
     */
    private ViewGroup mFeatures;
    private View mUpgrade;
    private TextView mState;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrimeActivityShow.class));
    }

    /** Opens the purchase screen. */
    static void startPurchase(Activity activity) {
        // The class is named by string and resolved in this app's package. A renamed or moved
        // purchase activity must be renamed in PURCHASE_ACTIVITY too.
        activity.startActivity(new Intent().setClassName(activity, PURCHASE_ACTIVITY));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_activity_show);
        mFeatures = (ViewGroup) findViewById(R.id.prime_show_features);
        mUpgrade = findViewById(R.id.prime_show_upgrade);
        mState = (TextView) findViewById(R.id.prime_show_state);
        mUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPurchase(PrimeActivityShow.this);
            }
        });
        findViewById(R.id.prime_show_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean unlocked = AppUtil.isFeatureUnlock(this);
        // Cleared first so that repeated resumes do not stack a second set of rows.
        mFeatures.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String feature : getResources().getStringArray(R.array.prime_features_list)) {
            // Inflated without attaching, so the row gets mFeatures' layout params; addView below
            // attaches it.
            View row = inflater.inflate(R.layout.prime_feature_item, mFeatures, false);
            ((ImageView) row.findViewById(R.id.prime_feature_state)).setImageResource(unlocked
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_lock_lock);
            ((TextView) row.findViewById(R.id.prime_feature_name)).setText(feature);
            ((TextView) row.findViewById(R.id.prime_feature_status)).setText(unlocked
                    ? R.string.prime_feature_unlocked : R.string.prime_feature_locked);
            mFeatures.addView(row);
        }
        // The upgrade button is hidden once prime is unlocked and shown again if a later resume
        // finds it locked.
        mUpgrade.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        // Every row and the state text come from the single unlocked value read above, so they
        // always agree.
        mState.setText(unlocked ? R.string.prime_user : R.string.prime_show_locked_state);
    }
}
