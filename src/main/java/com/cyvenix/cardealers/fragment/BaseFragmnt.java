package com.cyvenix.cardealers.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pager fragments, which load their data only when shown: isVisible follows the
 * pager's user-visible hint, and becoming visible calls lazyLoad().
 */
public abstract class BaseFragmnt extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
