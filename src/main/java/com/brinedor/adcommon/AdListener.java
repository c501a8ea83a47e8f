package com.brinedor.adcommon;

import com.brinedor.adcommon.entity.AbsNativeAd;

/**
 * Callbacks of a native ad request; the ad is the library's wrapper, not the network's object.
 */
public interface AdListener {

    void onError(AbsNativeAd ad, Object error);

    void onAdLoaded(AbsNativeAd ad);

    void onClickAd(AbsNativeAd ad);
}
