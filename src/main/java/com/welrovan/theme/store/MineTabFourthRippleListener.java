package com.welrovan.theme.store;

/**
 * Opens the fourth tab once the ripple finishes.
 */
class MineTabFourthRippleListener implements RippleView.RippleListener {
    final MineTabActivity activity;

    MineTabFourthRippleListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRipple(RippleView rippleView) {
        activity.showTab(activity.tabs.indexOf(activity.fourthTab));
    }
}
