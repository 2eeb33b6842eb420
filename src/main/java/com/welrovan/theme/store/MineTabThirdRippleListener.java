/*
 * Switches MineTabActivity to its third tab when the ripple completes, looking up that tab's
 * current index in tabs instead of using a fixed number.
 */
package com.welrovan.theme.store;

import com.example.search.view.RippleView;

class MineTabThirdRippleListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabThirdRippleListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        activity.showTab(activity.tabs.indexOf(activity.thirdTab));
    }
}
