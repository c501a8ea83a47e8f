package com.brinedor.adcommon.entity;

import android.view.View;

import java.util.List;

/**
 * A native ad of any channel, as the views show it.
 */
public interface NativeAdInterf {

    void loadAd();

    void registerViewForInteraction(View view);

    void registerViewForInteraction(View view, List<View> list);

    void unregisterView();

    boolean isAdLoaded();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    String getAdSocialContext();

    String getAdCallToAction();

    String getAdBody();

    String getAdTitle();

    float getAdStarRating();

    String getSourceType();

    String getAdSource();

    int getAdChannelType();

    Object getOrgAdData();

    void destroy();

    int priority();
}
