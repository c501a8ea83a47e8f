/*
 * History tab that hands all of its work to HistoryPresenter. The presenter is created in
 * onAttach, before onCreateView, because onCreateView at once gives it the inflated layout and
 * asks it to load. Loading therefore happens on every view creation, and lazyLoad does nothing.
 */
package com.brinedor.translate.cn.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.presenter.fragmentctrl.HistoryPresenter;
import com.brinedor.translate.cn.ui.IView;

public class HistoryFragment extends LazyFragment implements IView {

    private View view;

    private boolean isPrepare;

    private HistoryPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = new HistoryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPrepare = true;
        view = inflater.inflate(R.layout.fragment_history , container ,false);
        mPresenter.initView(view);
        mPresenter.load();
        return view;
    }

    @Override
    protected void lazyLoad() {
    }
}
