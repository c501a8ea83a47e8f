package com.brinedor.translate.cn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.bean.Historybean;
import com.brinedor.translate.cn.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists translation history rows and hides the given title view once the last row is removed by
 * its close button.
 */
public class HistoryAdapter extends BaseAdapter {
    private List<Historybean> mList;
    private TextView mTitle;

    public HistoryAdapter(TextView title) {
        mTitle = title;
        // Starts empty, so no rows show until updata() is called.
        mList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // A recycled row already carries its ViewHolder in the tag, so the views are looked up
        // only once per inflated row.
        if (view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item,viewGroup,false);
            viewHolder.mFrom= (TextView) view.findViewById(R.id.history_item_from);
            viewHolder.mTo= (TextView) view.findViewById(R.id.history_item_to);
            viewHolder.mClose= (ImageView) view.findViewById(R.id.history_item_close);
            viewHolder.mDetect=(TextView)view.findViewById(R.id.history_item_detect);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        final int index=i;
        final Historybean historybean=mList.get(i);
        viewHolder.mFrom.setText(historybean.getFromText().trim());
        viewHolder.mTo.setText(historybean.getToText().trim());
        // Shows the two language labels joined by a dash, e.g. "a" and "b" give "a-b".
        viewHolder.mDetect.setText(historybean.getFromDetect()+"-"+historybean.getToDetect());
        viewHolder.mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is dropped from the list and the list redrawn before its database row
                // is removed.
                Historybean bean=mList.get(index);
                mList.remove(bean);
                notifyDataSetChanged();
                DbHelper.getInstance().removeData(bean);
                if (mList.size()==0) {
                    mTitle.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    /**
     * Keeps the caller's list itself, so later removals here also change that list.
     */
    public void updata(List<Historybean> list){
        mList=list;
        notifyDataSetChanged();
    }

    public void delete(int index){
        // Indexes at or past the end are ignored.
        if (mList.size()>index){
            Historybean bean=mList.get(index);
            mList.remove(bean);
            notifyDataSetChanged();
            DbHelper.getInstance().removeData(bean);
        }
    }

    public static class ViewHolder{
        public TextView mFrom,mTo,mDetect;
        public ImageView mClose;
    }
}
