package com.brinedor.translate.cn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.base.TranslateApplication;
import com.brinedor.translate.cn.bean.QueryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the looked-up dictionary entries, each with its part of speech.
 */
public class QueryAdapter extends BaseAdapter {
    private List<QueryBean> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(TranslateApplication.getContext()).inflate(R.layout.mean_item, viewGroup, false);
            viewHolder.text = (TextView) view.findViewById(R.id.mean_item_text);
            viewHolder.pos = (TextView) view.findViewById(R.id.mean_item_mean);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.text.setText(list.get(i).getText());
        viewHolder.pos.setText(list.get(i).getPos());
        return view;
    }

    public void upData(List<QueryBean> beanList) {
        // A null list is ignored and the current rows stay, as in MeanAdapter.
        if (beanList != null) {
            list.clear();
            list.addAll(beanList);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        public TextView text, pos;
    }
}
