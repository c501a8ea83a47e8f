/*
 * Drives the translate screen, which shows either plain translated text or parsed dictionary
 * results. initView finds the views, then initData creates the query and meaning adapters, then
 * initCtrl installs them and wires the copy button. This order matters because initCtrl needs both
 * the views and the adapters. translate hides the query group, shows the translation group and
 * sets the result text. query parses a JSON response into QueryBean items and gives the same list
 * to both adapters. The copy button puts the current result text on the system clipboard and
 * confirms with a short toast.
 */
package com.brinedor.translate.cn.presenter.fragmentctrl;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.adapter.MeanAdapter;
import com.brinedor.translate.cn.adapter.QueryAdapter;
import com.brinedor.translate.cn.base.TranslateApplication;
import com.brinedor.translate.cn.bean.QueryBean;
import com.brinedor.translate.cn.presenter.Ipresenter;
import com.brinedor.translate.cn.ui.IView;
import com.brinedor.translate.cn.utils.parse.JsonUtil;

import java.util.List;

/**
 * TranslatePresenter implements Ipresenter Translate部分的业务逻辑实现
 */

public class TranslatePresenter implements Ipresenter {

    private IView mView;

    private TextView mResult;
    private ImageView mCollect;
    private ListView queryList;
    private ListView meanList;

    private LinearLayout mQueryGroup;
    private RelativeLayout mTranslateGroup;

    private QueryAdapter mQueryAdapter;
    private MeanAdapter mMeanAdapter;

    public TranslatePresenter(IView view) {
        mView = view;

    }

    public void initView(View view) {
        mResult = (TextView) view.findViewById(R.id.fragment_translate_text);
        mCollect = (ImageView) view.findViewById(R.id.fragment_translate_collect);
        queryList = (ListView) view.findViewById(R.id.fragment_translate_queryList);
        meanList = (ListView) view.findViewById(R.id.fragment_translate_meanList);
        mQueryGroup = (LinearLayout) view.findViewById(R.id.fragment_translate_query);
        mTranslateGroup = (RelativeLayout) view.findViewById(R.id.fragment_translate_translateGroup);
        initData();
        initCtrl();
    }

    public void initData() {
        // Both adapters start empty and are filled only by query.
        mQueryAdapter = new QueryAdapter();
        mMeanAdapter = new MeanAdapter();
    }


    @Override
    public void loadData(String data, int requestCode) {

    }

    public void initCtrl() {
        queryList.setAdapter(mQueryAdapter);
        meanList.setAdapter(mMeanAdapter);

        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text copied is whatever translate last put in the result view.
                String text = mResult.getText().toString();
                copy(text);
            }
        });
    }


    /**
     * 展示翻译的文本内容
     * @param content
     */
    public void translate(String content) {
        // The query group is hidden so only the plain translation is visible.
        mQueryGroup.setVisibility(View.GONE);
        mTranslateGroup.setVisibility(View.VISIBLE);
        mResult.setText(content);
    }

    /**
     * 展示查询的内容
     * @param content
     */
    public void query(String content) {
        List<QueryBean> list = JsonUtil.parseQuery(content);
        // If parsing yields nothing, the views are left as they were, including whichever group
        // was showing.
        if(list == null || list.size() == 0){
            return;
        }
        // Only the query group is made visible; the translation group keeps its current
        // visibility.
        mQueryGroup.setVisibility(View.VISIBLE);
        // Both adapters get the same parsed list, and each shows its own view of the items.
        mQueryAdapter.upData(list);
        mMeanAdapter.upData(list);
    }

    /**
     * 复制翻译后的文本内容
     * @param content
     */
    public void copy(String content) {
        // The application context is used, so copying needs no reference to an Activity.
        ClipboardManager cmb = (ClipboardManager) TranslateApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        // The confirmation text comes from a string resource, so it follows the device locale.
        toast(TranslateApplication.getContext().getString(R.string.copy_ok));
    }

    public void toast(String msg){
        Toast.makeText(TranslateApplication.getContext(),msg,Toast.LENGTH_SHORT).show();
    }
}
