package com.brinedor.adcommon.entity;

import android.content.Context;

import com.brinedor.adcommon.AdListener;

/**
 * Base of the channel wrappers. Ads sort by priority, the higher first.
 */
public abstract class AbsNativeAd implements NativeAdInterf, Comparable<AbsNativeAd> {

    private final String id;
    /**
     * Set by AdManager; the wrappers pass the network's callbacks to it.
     */
    protected AdListener listener;

    public AbsNativeAd(Context context, String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        listener = null;
    }

    @Override
    public int compareTo(AbsNativeAd other) {
        return other.priority() - priority();
    }
}
