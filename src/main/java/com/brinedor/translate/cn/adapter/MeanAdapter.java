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
 * Shows the translations of the first QueryBean only; any later beans are never displayed.
 */
public class MeanAdapter extends BaseAdapter {
    private List<QueryBean> list=new ArrayList<>();
    private String mean;

    @Override
    public int getCount() {
        // One row per translation of the first bean, or zero when no bean is loaded.
        return list.size()!=0?list.get(0).getTr().size():0;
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
        ViewHolder viewHolder=null;
        if (view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(TranslateApplication.getContext()).inflate(R.layout.mean_item,viewGroup,false);
            viewHolder.text= (TextView) view.findViewById(R.id.mean_item_text);
            viewHolder.mean= (TextView) view.findViewById(R.id.mean_item_mean);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.text.setText(list.get(0).getTr().get(i).getText());
        List<QueryBean.TrBean.SynBean>syn= list.get(0).getTr().get(i).getSyn();
        if (syn!=null&&syn.size()!=0){
            int size=syn.size();
            // Synonyms are joined with a trailing ";" each, e.g. "x" and "y" give "x;y;".
            mean="";
            for (int a=0;a<size;a++){
                mean+=list.get(0).getTr().get(i).getSyn().get(a).getText()+";";
            }
            viewHolder.mean.setText(mean);
        }else{
            // Cleared so a recycled row does not keep the synonyms of an earlier row.
            viewHolder.mean.setText("");
        }
        return view;
    }

    public void upData(List<QueryBean> beanList){
        // A null list is ignored and the current rows stay; otherwise the beans are copied in.
        if (beanList!=null){
            list.clear();
            list.addAll(beanList);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder{
        public TextView text,mean;

    }
}
