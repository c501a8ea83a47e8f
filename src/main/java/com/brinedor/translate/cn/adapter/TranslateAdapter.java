package com.brinedor.translate.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.bean.TranslateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists languages, marking the one whose bean tag is true as selected.
 */
public class TranslateAdapter extends BaseAdapter {
    private List<TranslateBean> mList = new ArrayList<>();
    private Context mContext;

    public TranslateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the language name, not the bean.
        return mList.get(i).getLanguage();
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
            view = LayoutInflater.from(mContext).inflate(R.layout.popup_init_item, viewGroup, false);
            viewHolder.textView = (TextView) view.findViewById(R.id.popup_init_item_text);
            viewHolder.mChoose = (TextView) view.findViewById(R.id.popup_init_item_choose);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TranslateBean bean = mList.get(i);
        viewHolder.mChoose.setSelected(bean.getTag());
        // The choose view shows its state only through selection, never text.
        viewHolder.mChoose.setText("");
        viewHolder.textView.setText("" + bean.getLanguage());
        return view;
    }

    public void updata(List<TranslateBean> list) {
        mList.clear();
        // Copies the given beans, so later changes to the caller's list do not affect the rows.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void chooseUpdata(int index) {
        // At most one bean stays tagged; a negative index leaves none selected.
        for (TranslateBean bean : mList) {
            bean.setTag(false);
        }
        if (index >= 0) {
            // No redraw is requested here, so the rows change only on the next refresh.
            mList.get(index).setTag(true);
        }
    }

    private static class ViewHolder {
        private TextView textView, mChoose;
    }
}
