// Stand-in for AdMob's InterstitialAd: no ad network is here, so every load reports
// onAdFailedToLoad (no fill) on the main thread and no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is dropped and loadAd never checks for it, whereas AdMob's InterstitialAd needs
     * one set before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    /**
     * Always false here, so callers that show only a loaded ad never reach show(), which does
     * nothing, unlike AdMob's full-screen ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
