package com.brinedor.translate.cn.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.bean.RecommendBean;
import com.squareup.picasso.Picasso;

/**
 * One recommended app: its image above its title; a click opens its url.
 */
public class RecommendIconStyleView extends LinearLayout implements View.OnClickListener {

    private ImageView mIcon;
    private TextView mTitle;
    private RecommendBean mBean;

    public RecommendIconStyleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_recommend_icon_style, this);
        mIcon = (ImageView) findViewById(R.id.recommend_icon);
        mTitle = (TextView) findViewById(R.id.recommend_title);
        setOnClickListener(this);
    }

    public void setData(RecommendBean bean) {
        mBean = bean;
        mTitle.setText(bean.getTitle());
        Picasso.with(getContext()).load(bean.getImgUrl()).into(mIcon);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mBean.getUrl()));
        getContext().startActivity(intent);
    }
}
