package com.brinedor.adcommon;

import android.content.Context;

import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.BDuNativeAd;
import com.brinedor.adcommon.request.AdRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one ad manager of the process: it creates the wrapper of a request's channel, loads it and
 * passes every callback to all added listeners.
 */
public class AdManager {

    public static final int CHANNEL_DU = 1;

    private static AdManager manager;
    private final Context context;
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();

    private final AdListener dispatcher = new AdListener() {
        @Override
        public void onError(AbsNativeAd ad, Object error) {
            for (AdListener listener : listeners)
                listener.onError(ad, error);
        }

        @Override
        public void onAdLoaded(AbsNativeAd ad) {
            for (AdListener listener : listeners)
                listener.onAdLoaded(ad);
        }

        @Override
        public void onClickAd(AbsNativeAd ad) {
            for (AdListener listener : listeners)
                listener.onClickAd(ad);
        }
    };

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager instance(Context context) {
        if (manager == null)
            manager = new AdManager(context);
        return manager;
    }

    /**
     * The DU channel, the only one this library wraps, needs no configuration.
     */
    public void initConfig(String configJson) {
    }

    public void requestAdList(List<AdRequest> adRequestList) {
        for (AdRequest adRequest : adRequestList)
            requestAd(adRequest);
    }

    public void requestAd(AdRequest adRequest) {
        requestAd(adRequest.getType(), adRequest.getId());
    }

    /**
     * A channel without a wrapper loads nothing; an id the channel refuses is reported as an
     * error with no ad.
     */
    public void requestAd(int adChannelType, String id) {
        if (adChannelType != CHANNEL_DU)
            return;
        AbsNativeAd ad;
        try {
            ad = new BDuNativeAd(context, id);
        } catch (NumberFormatException e) {
            dispatcher.onError(null, e);
            return;
        }
        ad.setListener(dispatcher);
        ad.loadAd();
    }

    public void addListener(AdListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }
}
