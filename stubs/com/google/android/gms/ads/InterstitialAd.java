/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial whose load always succeeds. Showing it opens no screen; it is logged under the
 * tag InterstitialAd and reported as closed.
 */
public class InterstitialAd
{
    private AdListener listener;
    private boolean    loaded;

    public InterstitialAd(Context context)
    {
    }

    public void
    setAdUnitId(String adUnitId)
    {
    }

    public void
    setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    // Reports to the listener set by then, on the main thread after this call returns, as a
    // network load would.
    public void
    loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void
            run()
            {
                loaded = true;

                if (listener != null)
                {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean
    isLoaded()
    {
        return loaded;
    }

    public void
    show()
    {
        if (loaded)
        {
            loaded = false;
            Log.i("InterstitialAd", "shown");

            if (listener != null)
            {
                listener.onAdClosed();
            }
        }
    }
}
