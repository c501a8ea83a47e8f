/*
 * Shows saved translation history in a list and lets a tapped entry be translated again. initView
 * finds the list and title views, creates the adapter and then wires the list. load reads every
 * record from the database singleton and fills the adapter, making the title visible only when
 * records exist. A row tap passes the matching record to the hosting MainActivity. load must run
 * after initView, because it uses the title view and the adapter that initView sets up.
 */
package com.brinedor.translate.cn.presenter.fragmentctrl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.adapter.HistoryAdapter;
import com.brinedor.translate.cn.bean.Historybean;
import com.brinedor.translate.cn.db.DbHelper;
import com.brinedor.translate.cn.presenter.Ipresenter;
import com.brinedor.translate.cn.ui.IView;
import com.brinedor.translate.cn.ui.activity.MainActivity;
import com.brinedor.translate.cn.ui.fragment.HistoryFragment;

import java.util.List;

/**
 * HistoryPresenter implements Ipresenter History视图的组织逻辑实现
 */

public class HistoryPresenter implements Ipresenter {

    private HistoryFragment mFragment;
    private HistoryAdapter mAdapter;
    private List<Historybean> mList;
    private ListView mListView;
    private TextView mTitle;

    public HistoryPresenter(IView view) {
        // The cast means any IView other than a HistoryFragment throws ClassCastException here.
        mFragment = (HistoryFragment) view;

    }

    public void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.fragment_history_listView);
        mTitle = (TextView) view.findViewById(R.id.fragment_history_title);
        // initData must come before initCtrl, because initCtrl installs mAdapter on the list.
        initData();
        initCtrl();
    }

    public void initData() {
        // The adapter receives the title view as well as the rows.
        mAdapter = new HistoryAdapter(mTitle);
    }

    @Override
    public void loadData(String data, int requestCode) {

    }

    /**
     * 第一次初始化数据
     */

    public void load() {
        mList = DbHelper.getInstance().findAll();
        if(mList == null || mList.size() == 0){
            // With no records the title is not made visible and the adapter is not updated.
            return;
        }
        mTitle.setVisibility(View.VISIBLE);
        mAdapter.updata(mList);
    }

    public void initCtrl() {
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes mList directly, because load filled the adapter from
                // this same list.
                Historybean bean = mList.get(i);
                // The host activity must be a MainActivity, or this cast fails on the first tap.
                MainActivity activity = (MainActivity) mFragment.getActivity();
                activity.historyToTranslate(bean);
            }
        });

    }




}
