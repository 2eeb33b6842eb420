package com.welrovan.theme.store.fragment;

import androidx.fragment.app.Fragment;

/**
 * The common base of the store's tab fragments, which SimpleStoreActivity adds, shows and hides
 * as its bottom tabs are chosen.
 */
public abstract class BaseFragment extends Fragment {
}
