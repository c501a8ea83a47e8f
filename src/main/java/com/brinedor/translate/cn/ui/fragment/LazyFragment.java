package com.brinedor.translate.cn.ui.fragment;

import com.brinedor.translate.cn.base.BaseFragment;

/**
 * Base of the tab fragments: lazyLoad runs each time the fragment becomes visible to the user.
 */
public abstract class LazyFragment extends BaseFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            lazyLoad();
    }

    protected abstract void lazyLoad();
}
