/*
 * Switches MineTabActivity to its fourth tab when the ripple completes, looking up that tab's
 * current index in tabs instead of using a fixed number.
 */
package com.welrovan.theme.store;

import com.example.search.view.RippleView;

class MineTabFourthRippleListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabFourthRippleListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        activity.showTab(activity.tabs.indexOf(activity.fourthTab));
    }
}
