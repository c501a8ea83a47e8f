/*
 * Stand-in for the DU ad SDK's DuAdListener (an ad network SDK that is not served).
 */
package com.duapps.ad;

public interface DuAdListener {

    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
