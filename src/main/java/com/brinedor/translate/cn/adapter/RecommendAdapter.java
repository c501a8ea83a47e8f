package com.brinedor.translate.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.translate.cn.bean.RecommendBean;
import com.brinedor.translate.cn.preview.RecommendIconStyleView;

import java.util.List;

/**
 * Binds each RecommendBean to a RecommendIconStyleView row.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommedHolder> {
    private Context context;
    private List<RecommendBean> data;

    public RecommendAdapter(Context context, List<RecommendBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecommedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created without the parent, so the view gets no layout params from it.
        return new RecommedHolder(new RecommendIconStyleView(context));
    }

    @Override
    public void onBindViewHolder(RecommedHolder holder, int position) {
        holder.recommendView.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return data != null ? data.size() : 0;
    }

    public static class RecommedHolder extends RecyclerView.ViewHolder {

        public RecommendIconStyleView recommendView;

        public RecommedHolder(View itemView) {
            super(itemView);
            // Only RecommendIconStyleView instances may be passed in, or this cast throws.
            this.recommendView = (RecommendIconStyleView) itemView;
        }
    }
}
