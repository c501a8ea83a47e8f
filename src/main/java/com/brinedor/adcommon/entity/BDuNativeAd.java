/*
 * Wraps a DuNativeAd from the com.duapps.ad library in the AbsNativeAd contract. The constructor
 * turns the string id into an integer placement id, builds the wrapped ad, and relays its error,
 * load and click callbacks to the inherited listener, passing this wrapper as the ad. The creative
 * getters forward to the wrapped ad, while a few return fixed values. destroy releases both the
 * base state and the wrapped ad.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;
import android.view.View;

import com.brinedor.adcommon.AdManager;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

import java.util.List;

public class BDuNativeAd extends AbsNativeAd {

    private final DuNativeAd nativeAd;

    public BDuNativeAd(Context context,String id) {
        super(context, id);
        // Integer.parseInt throws NumberFormatException for a non-numeric id such as "abc", so
        // construction only succeeds with numeric placement ids.
        int pid = Integer.parseInt(id);
        // The wrapped ad is given the application context, not the context passed in.
        nativeAd = new DuNativeAd(context.getApplicationContext(), pid);
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd duNativeAd, AdError adError) {
                // The listener is inherited and may still be null when a callback arrives, so each
                // callback checks it before forwarding.
                if (listener != null) {
                    listener.onError(BDuNativeAd.this, adError);
                }
            }

            @Override
            public void onAdLoaded(DuNativeAd duNativeAd) {
                if (listener != null) {
                    listener.onAdLoaded(BDuNativeAd.this);
                }
            }

            @Override
            public void onClick(DuNativeAd duNativeAd) {
                if (listener != null) {
                    listener.onClickAd(BDuNativeAd.this);
                }
            }
        });
    }

    @Override
    public void loadAd() {
        // This skips a second network load while the wrapped ad already holds a loaded ad.
        if (!nativeAd.isAdLoaded())
            nativeAd.load();
    }

    @Override
    public void registerViewForInteraction(View view) {
        nativeAd.registerViewForInteraction(view);
    }

    @Override
    public void registerViewForInteraction(View view, List<View> list) {
        nativeAd.registerViewForInteraction(view, list);
    }

    @Override
    public void unregisterView() {
        nativeAd.unregisterView();
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public String getAdCoverImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public String getAdIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public String getAdBody() {
        return nativeAd.getShortDesc();
    }

    @Override
    public String getAdTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public float getAdStarRating() {
        // The library's rating is narrowed to float to fit the interface's return type.
        return (float) nativeAd.getRatings();
    }

    @Override
    public String getSourceType() {
        return null;
    }

    @Override
    public String getAdSource() {
        return nativeAd.getSource();
    }

    @Override
    public int getAdChannelType() {
        return AdManager.CHANNEL_DU;
    }

    @Override
    public Object getOrgAdData() {
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The base class is cleaned up first, and then the wrapped ad is released through its own
        // destory method.
        nativeAd.destory();
    }

    @Override
    public int priority() {
        // Every Du ad reports the same fixed priority of 1.
        return 1;
    }
}
