/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * A native ad whose load always succeeds with plain texts and a solid icon.
 */
public class NativeAd implements Ad
{
    private AdListener listener;

    public NativeAd(Context context, String placementId)
    {
    }

    public void
    setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    // Answers on the main thread after this call returns, as a network load would.
    public void
    loadAd()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void
            run()
            {
                if (listener != null)
                {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public Drawable
    getAdIcon()
    {
        return new ColorDrawable(Color.rgb(0xFB, 0x8C, 0x00));
    }

    public String
    getAdTitle()
    {
        return "Stand-in ad";
    }

    public String
    getAdSocialContext()
    {
        return "Shown by the ad stand-in";
    }

    public String
    getAdCallToAction()
    {
        return "Open";
    }

    public String
    getAdBody()
    {
        return "No ad service is reached.";
    }

    public static void
    downloadAndDisplayImage(Drawable icon, ImageView view)
    {
        view.setImageDrawable(icon);
    }

    // A click on any registered view reaches the listener as a click on the ad.
    public void
    registerViewForInteraction(View view, List<View> clickableViews)
    {
        for (View clickable : clickableViews)
        {
            clickable.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void
                onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }
}
