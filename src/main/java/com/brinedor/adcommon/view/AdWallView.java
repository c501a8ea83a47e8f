/*
 * Shows one ad page by inflating the item layout and keeping its title, body, image and
 * call-to-action views. loadViewWithAd fills those views from any NativeAdInterf and loads the
 * cover image asynchronously with Picasso.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.NativeAdInterf;
import com.squareup.picasso.Picasso;

/**
 * 广告墙 广告项
 * 
 */
public class AdWallView extends FrameLayout {

	TextView nativeAdTitle;
	TextView nativeAdBody;

	ImageView nativeAdImg;

	Button nativeAdCallToAction;

	public AdWallView(Context context) {
		this(context, null);
	}

	public AdWallView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdWallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void initView() {

		// The layout is inflated into this view, and the findViewById calls below depend on it
		// being attached first.
		inflate(getContext(), R.layout.view_ad_pager_item, this);

		nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
		nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
		nativeAdImg = (ImageView) findViewById(R.id.native_ad_img);

		nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);

	}

	public void loadViewWithAd(NativeAdInterf ad) {
		// Any exception, such as one from a null ad, is caught and discarded, which can leave the
		// page only partly filled.
		try {
			
			// The old bitmap is cleared first so a reused page does not show the previous ad's
			// image while the new one loads.
			nativeAdImg.setImageBitmap(null);
			
			nativeAdCallToAction.setText(ad.getAdCallToAction());
			nativeAdTitle.setText(ad.getAdTitle());
			nativeAdBody.setText(ad.getAdBody());

			Picasso.with(getContext()).load(ad.getAdCoverImageUrl()).into(nativeAdImg);
			
		} catch (Exception e) {
		}

	}
}
