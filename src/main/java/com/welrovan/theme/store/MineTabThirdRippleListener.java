package com.welrovan.theme.store;

/**
 * Opens the third tab once the ripple finishes.
 */
class MineTabThirdRippleListener implements RippleView.RippleListener {
    final MineTabActivity activity;

    MineTabThirdRippleListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRipple(RippleView rippleView) {
        activity.showTab(activity.tabs.indexOf(activity.thirdTab));
    }
}
