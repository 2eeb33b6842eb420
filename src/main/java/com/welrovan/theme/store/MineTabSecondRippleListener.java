package com.welrovan.theme.store;

/**
 * Opens the second tab once the ripple finishes.
 */
class MineTabSecondRippleListener implements RippleView.RippleListener {
    final MineTabActivity activity;

    MineTabSecondRippleListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRipple(RippleView rippleView) {
        activity.showTab(activity.tabs.indexOf(activity.secondTab));
    }
}
