/*
 * Stand-in for the DU ad SDK's DuNativeAd (an ad network SDK that is not served): it fetches no ad.
 * load() reports, on the main thread, a loaded ad whose texts say that they come from this stand-in
 * and name the placement id; a click on a registered view reports onClick.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DuNativeAd {

    private final int pid;
    private DuAdListener listener;
    private boolean loaded;
    private final List<View> registered = new ArrayList<>();

    public DuNativeAd(Context context, int pid) {
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded(DuNativeAd.this);
            }
        });
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> views) {
        unregisterView();
        for (View clickable : views) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(DuNativeAd.this);
                }
            });
            registered.add(clickable);
        }
    }

    public void unregisterView() {
        for (View view : registered)
            view.setOnClickListener(null);
        registered.clear();
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getShortDesc() {
        return "Stand-in ad for placement " + pid;
    }

    public String getTitle() {
        return "Stand-in ad " + pid;
    }

    public double getRatings() {
        return 0;
    }

    public String getSource() {
        return "stand-in";
    }

    public void destory() {
        unregisterView();
        listener = null;
        loaded = false;
    }
}
