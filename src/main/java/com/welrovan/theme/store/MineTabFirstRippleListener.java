package com.welrovan.theme.store;

/**
 * Opens the first tab once the ripple finishes, looked up by its index in tabs.
 */
class MineTabFirstRippleListener implements RippleView.RippleListener {
    final MineTabActivity activity;

    MineTabFirstRippleListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRipple(RippleView rippleView) {
        activity.showTab(activity.tabs.indexOf(activity.firstTab));
    }
}
